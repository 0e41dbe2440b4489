package calculation;

import java.util.ArrayList;

/**
 * Creates trees from paths.
 * 
 */
public class Tree {
	
	/**
	 * treeNodes and vertexTree grow together in the same order, one entry per node added.
	 */
	private ArrayList<TreeNode> treeNodes; // An ArrayList which contains the tree nodes created
	private TreeNode root;
	private ArrayList<TreeNode> treeMergePoints;
	private ArrayList<Vertex> vertexTree;
	
	/**
	 * Class constructor
	 * 
	 */
	public Tree() {
		
		treeNodes = new ArrayList<>();
		root = null;
		treeMergePoints = new ArrayList<>();
		vertexTree = new ArrayList<>();

	}// end of class Tree() constructor
	
	// Returns the root node of the tree
	public TreeNode getRoot() {
		
		return root;

	}// end of getRoot()

    // Returns an ArrayList containing the merge points of the tree
	public ArrayList<TreeNode> getTreeMergePoints() {
		
		return treeMergePoints;

	}// end of getTreeMergePoints()
	
	/**
	 * Appends without clearing, so repeated calls add duplicates. Vertices are matched with
	 * equals, which Vertex does not override, so matching is by identity.
	 */
	public void setTreeMergePoints(ArrayList<Vertex> mergePoints) {
		
		for(int i = 0; i < treeNodes.size(); i++) {
			if(mergePoints.contains(treeNodes.get(i).getVertex()))
				treeMergePoints.add(treeNodes.get(i));
		}
		
	}
	
	// Returns an ArrayList containing the nodes of the tree
	public ArrayList<TreeNode> getTree() {
		
		return treeNodes;

	}// end of getTree()
	
	public ArrayList<Vertex> getVertexTree() {
		
		return vertexTree;
	}
	
	// Method which takes an ArrayList containing the nodes
	// and creates a tree node path
	public ArrayList<TreeNode> treeNodePath(ArrayList<Vertex> path) {
		
		// Each node's parent is the next vertex in the path: for [a, b, c], a's parent is b and
		// b's is c. No child links are set. A null or empty path gives an empty list.
		ArrayList<TreeNode> treeNodeTable = new ArrayList<>();
		Vertex nodeNow = null;
		int size;
		
		if(path == null)
			return treeNodeTable;
		
		if(!path.isEmpty()) {
			treeNodeTable.add(new TreeNode(path.get(0)));
			size = treeNodeTable.size();
			for(int i = 1; i < path.size(); i++) {
				nodeNow = path.get(i);
				treeNodeTable.add(new TreeNode(nodeNow));
				size++;
				treeNodeTable.get(size - 2).setParent(treeNodeTable.get(size - 1));
			}
			return treeNodeTable;
		}
		else {
			
			return treeNodeTable;
		}
	}
	
	// Method which adds a path to the tree
	public boolean addToTree(ArrayList<Vertex> path) {
		
		// The path needs at least two vertices. The first path becomes the root chain. A later
		// path must start at a vertex already in the tree, which it branches from without adding
		// it again, and false is returned when no node holds that vertex.
		Vertex nodeNow = null;
		int size = 0;

		// If tree is not empty
		if (!treeNodes.isEmpty()) {
			int treeNodesSize = treeNodes.size();
			// Look through all the tree nodes
			for (int i = 0; i < treeNodesSize; i++) {

				// If we find the same node as the path's head node
				if (treeNodes.get(i).getVertex().equals(path.get(0))) {
					// Create a new node and add it as the right or left
					// child of the node we found
					treeNodes.add(new TreeNode(path.get(1)));
					vertexTree.add(path.get(1));
					size = treeNodes.size();
					treeNodes.get(size - 1).setParent(treeNodes.get(i));
					treeNodes.get(i).setChild(treeNodes.get(size - 1));

					break;

				} // end of if statement where we find the node
				else {
					// If all the tree nodes have been checked
					// and the node of the path is not found, we
					// return
					if (i == treeNodesSize - 1) {
						return false;
					}
				}

			} // end of for loop
		} // end of if statement if tree is not empty
		else {
			// Add the head and the second node of the path
			// to the tree and make them parent and child
			treeNodes.add(new TreeNode(path.get(0)));
			vertexTree.add(path.get(0));
			treeNodes.add(new TreeNode(path.get(1)));
			vertexTree.add(path.get(1));
			root = treeNodes.get(0);
			treeNodes.get(0).setChild(treeNodes.get(1));
			treeNodes.get(1).setParent(treeNodes.get(0));
		}

		// If right or left child of given node has been set
		// add the rest of the nodes to the tree
		for (int i = 2; i < path.size(); i++) {
			nodeNow = path.get(i);
			treeNodes.add(new TreeNode(nodeNow));
			vertexTree.add(nodeNow);
			size = treeNodes.size();
			treeNodes.get(size - 1).setParent(treeNodes.get(size - 2));
			treeNodes.get(size - 2).setChild(treeNodes.get(size - 1));
		}

		return true;
	}
	
	// Returns the leaves of the tree
	public ArrayList<TreeNode> getLeaves() {
		
		ArrayList<TreeNode> leaves = new ArrayList<>();
		
		TreeNode now;
				
		for(int i = 0; i < treeNodes.size(); i++) {
			now = treeNodes.get(i);
			if(now.getLeft() == null && now.getRight() == null) {
				leaves.add(treeNodes.get(i));
			}
		}
		
		return leaves;
		
	}// end of getLeaves()
	
	/**
	 * Same leaves as getLeaves, in the same order, as vertices.
	 */
	public ArrayList<Vertex> getVertexLeaves() {
		ArrayList<Vertex> leaves = new ArrayList<>();
		ArrayList<TreeNode> treeLeaves = getLeaves();
		
		if(leaves != null) {
			for(int i = 0; i < treeLeaves.size(); i++) {
				leaves.add(treeLeaves.get(i).getVertex());
			}
			
			return leaves;
		}
		else
		
			return leaves;

	}// end of getVertexLeaves()
	
	/**
	 * Prints in insertion order; a branch's head vertex is not repeated.
	 */
	public void printTree() {
		
		for(int i = 0; i < vertexTree.size(); i++) {
			System.out.println("x: " + vertexTree.get(i).getX() + " & " + "y: " + vertexTree.get(i).getY());
		}
		
	}
}
