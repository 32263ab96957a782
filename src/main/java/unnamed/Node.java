/*
 * Search node for PathFinder: grid cell, cost so far, Manhattan estimate, their byte sum, heap
 * slot and parent link.
 */
package unnamed;

/**
 * @description 路径节点
 * */
final class Node {
	public byte sum;
	public byte cost;
	public byte estimate;
	public int heapIndex;
	public byte row;
	public byte col;
	public Node parent;

	public Node(byte c, byte r, byte g, byte h) {
		row = r;
		col = c;
		if (!(g==0&&h==0)) {
			cost=g;
			estimate= h;
			sum=(byte)(cost+estimate);
		}
	}
}
