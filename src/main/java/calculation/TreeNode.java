package calculation;

/**
 * Binary node with a parent link; children fill left first, then right.
 */
public class TreeNode {
		
	private TreeNode left; // The left child of the node
	private TreeNode parent; // The parent of the node
	private TreeNode right; // The right child of the node
	private Vertex vertex; // Vertex that the node represents
	
	// Class constructor
	public TreeNode(Vertex vertex) {
		
	    this.left = null;
	    this.parent = null;
	    this.right = null;
	    this.vertex = vertex;
	}// end of TreeNode() constructor
	
	// Sets a certain node as a child
	public boolean setChild(TreeNode child) {
		
		// If both children are empty
		if(left == null &&  right == null) {
			left = child;
			return true;
		}
		else
			// If one child is empty
			if(left != null && right == null) {
				right = child;
				return true;
			}
			else
				// If both children are occupied
				return false;
		
	}// end of setChild()
	
	// Sets the parent of the node
	public void setParent(TreeNode parent) {
		
		this.parent = parent;
		
	}// end of setParent() method
	
	// Returns the left child of the node
	public TreeNode getLeft() {
		
		return left;
		
	}// End of geLeft
	
	// Returns the paret of the node
	public TreeNode getParent() {
		
		return parent;
		
	}// end of getParent() method
	
	// Returns the right child of the node
	public TreeNode getRight() {
		
		return right;
		
	}// end of getRight() method
	
	// Gets the vertex that the node represents
	public Vertex getVertex() {
		
		return vertex;
		
	}// end of getVertex method
		
}
