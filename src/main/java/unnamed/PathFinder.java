/*
 * Grid A* search capped at a small number of expansions, returning the steps from an end node back
 * toward the start. findPath seeds a 1-based binary min-heap ordered by Node.sum through openNode,
 * repeatedly pops the cheapest node, closes it, and opens or improves its four neighbours, then
 * walks parent links into an ObjectList of {row, col} arrays. The walkable array doubles as
 * per-cell search flags (bit 7 opened, bit 6 closed) while passability comes from the game's tile
 * map, and each call clears the flags, nodes and heap before returning so calls can repeat.
 */
package unnamed;

import game.logic.Game;

// A* 寻路算法
public final class PathFinder {
	private ObjectList path;
	private Node[][] nodes;
	/**
	 * The constructor's own array, indexed [col][row]; only bit 0 survives a search.
	 */
	private byte[][] walkable;

    private Node start;
    private Node goal;
    private int expansions;
    private byte width;
    private byte height;
    private Node[] heap;
    private int heapSize;

	/**
	* @param walkable 地图格子标记数组
	* */
	public PathFinder(byte[][] walkable) {
	    // Sides are stored as bytes, so each must be at most 127.
	    this.width = (byte)walkable.length;
	    this.height = (byte)walkable[0].length;
	    this.start = new Node((byte)0, (byte)0, (byte)0, (byte)0);
	    this.goal = new Node((byte)0, (byte)0, (byte)0, (byte)0);
	    // Index 0 is unused, so the heap holds up to width*height nodes.
	    this.heap = new Node[this.width*this.height+1];
	    this.nodes = new Node[this.width][this.height];
	    this.walkable = walkable;
	}
	private static boolean isWalkable(int row,int col){
		return Game.actorManager.tileMap.tileAt(row, col)!=0;
	}
	//将指定点加入到openSet中,h为启发函数
	private void openNode(byte c, byte r, byte g, Node parent) {
		// The estimate is the Manhattan distance to the goal; a cell at col 2, row 3 heading for
		// col 5, row 7 gets 3+4=7.
		nodes[c][r] = new Node(c, r, g, (byte) (Math.abs(goal.col - c) + Math.abs(goal.row - r)));
	    nodes[c][r].parent = parent;
	    Node node = nodes[c][r];
		// The new node bubbles up while its parent has a larger sum, and each node moved down gets
		// its heapIndex updated.
		if (heapSize!= heap.length-1&&node!=null) {
				heapSize++;
				int index=heapSize;
				int parentIndex=(index>>1);
				while (index>1&&node.sum<heap[parentIndex].sum) {
					heap[parentIndex].heapIndex=index;
					heap[index]=heap[parentIndex];
					index=(index>>1);
					parentIndex=(index>>1);
				}
				heap[index]=node;
				heap[index].heapIndex=index;
		}
		// The compound assignment casts back to byte, leaving bit 7 set as the opened mark.
		walkable[c][r] |= 0xFFFFFF80;
	}
	//返回可到达路径上的点
	public final ObjectList findPath(int start_r, int start_c, int goal_r, int goal_c,int unwalkable) {
		this.start.col = (byte)start_c;
		this.start.row = (byte)start_r;
		this.goal.col = (byte)goal_c;
		this.goal.row = (byte)goal_r;
		//从Start点开始寻找路径
		heapSize = 0;
		this.openNode(this.start.col, this.start.row, (byte)0, null);
        expansions = 0;
        Node bestNode = null;
		while(true) {
		    Node n;
		    if (heapSize==0) {
                bestNode=null;
		    	break;
            }
			n=heap[1];
			 // Root removal: the last node moves to slot 1 and sinks toward the smaller child,
			 // taking the left one on ties or when it is the only child.
			 if (heapSize != 0) {
                 heap[heapSize].heapIndex = 1;
                 heap[1] = heap[heapSize];
                 heap[heapSize] = null;
                 heapSize--;
                 int parentIndex = 1;
                 int next = (parentIndex << 1);
                 while (next <= heapSize) {
                     Node swap;
                     int childIndex;
                     if (next == heapSize || heap[next].sum <= heap[next + 1].sum) {
                         childIndex = next;
                     } else {
                         childIndex = next + 1;
                     }
                     if (heap[parentIndex].sum > heap[childIndex].sum) {
                         swap = heap[parentIndex];
                         heap[childIndex].heapIndex = parentIndex;
                         heap[parentIndex] = heap[childIndex];
                         swap.heapIndex = childIndex;
                         heap[childIndex] = swap;
                         parentIndex = childIndex;
                         next = (parentIndex << 1);
                     } else {
                         break;
                     }
                 }
             }

            Node parentNode = n;

	        walkable[parentNode.col][parentNode.row] |= 0xFFFFFF80;
	        nodes[parentNode.col][parentNode.row] = null;

	        //终点
	        if (parentNode.col == this.goal.col && parentNode.row == this.goal.row) {
                bestNode = parentNode;
	        	break;
            }

            byte p_c = parentNode.col;
            byte p_r = parentNode.row;
            byte c_r = 0;
            byte c_c = 0;
            int walkCost = 0;
            // 依次检查四个相邻格子,越界的跳过
            for (int direction = 3; direction >= 0; direction--) {
                switch (direction) {
                    case 0: {
                        if ((p_c - 1) >= 0) {
                            c_c = (byte) (p_c - 1);
                            c_r = p_r;
                            walkCost = 1;
                            break;
                        } else {
                            continue;
                        }
                    }
                    case 1: {
                        if ((p_r - 1) >= 0) {
                            c_c = p_c;
                            c_r = (byte) (p_r - 1);
                            walkCost = 1;
                            break;
                        } else {
                            continue;
                        }
                   }
                   case 2: {
                       if ((p_r + 1) < height) {
                           c_c = p_c;
                           c_r = (byte) (p_r + 1);
                           walkCost = 1;
                           break;
                       } else {
                           continue;
                       }
                   }
                    case 3: {
                        if ((p_c + 1) < width) {
                            c_c = (byte) (p_c + 1);
                            c_r = p_r;
                            walkCost = 1;
                            break;
                        } else {
                            continue;
                        }
                    }
                }

                // A neighbour qualifies when its tile is nonzero, one of the diagonal tiles at
                // (row-1, col-1) or (row+1, col+1) is nonzero, and it is not closed.
                if ((isWalkable( c_r, c_c )
                && (isWalkable( c_r - 1, c_c - 1 )
                || isWalkable( c_r + 1, c_c + 1 )))
                && (((walkable[c_c][c_r] & 64) == 0))) {
					//初次访问新点则入栈
					if ((walkable[c_c][c_r] & 0xFFFFFF80) == 0) {
						this.openNode(c_c, c_r, (byte) (parentNode.cost + walkCost), parentNode);
					} else {
						//对于已经访问过的点处理方法
						byte newWeight = (byte) (parentNode.cost + walkCost);
						// A cheaper route to an open cell rewires its parent and sifts it up,
						// since only its sum decreased.
						if (newWeight < nodes[c_c][c_r].cost) {
                            nodes[c_c][c_r].cost = newWeight;
                            nodes[c_c][c_r].sum = (byte) (nodes[c_c][c_r].cost + nodes[c_c][c_r].estimate);
                            nodes[c_c][c_r].parent = parentNode;
                            int stackIndex = nodes[c_c][c_r].heapIndex;
                            if (stackIndex <= heapSize) {
                                int index = stackIndex;
                                int parent = (index >> 1);
                                while (index > 1 && heap[index].sum < heap[parent].sum) {
                                    Node swap = heap[index];
                                    heap[parent].heapIndex = index;
                                    heap[index] = heap[parent];
                                    swap.heapIndex = parent;
                                    heap[parent] = swap;
                                    index = (index >> 1);
                                    parent = (index >> 1);
                                }
                            }
                        }
					}
				}
			}

	        walkable[parentNode.col][parentNode.row] |= 0x40;

	        //扩展节点数超过上限后停止搜索
	        if(this.expansions++ > 20){
                bestNode = parentNode;
	        	break;
	        }
		}
		// Null means the heap emptied without the goal being reached.
		if (bestNode == null) {
		    System.out.println("---没有找到路径");
		    path = null;
        } else {
	    path = new ObjectList();
	    // Entries run from the end node back to the start, but exclude the start itself.
	    while (bestNode.parent != null) {
	        path.add(new int[]{bestNode.row, bestNode.col});
	        bestNode = bestNode.parent;
	    }
        }

	    // Clears the search state so the next call starts with no opened or closed cells.
	    for (int x = 0; x < this.width; x++) {
	        for (int y = 0; y < this.height; y++) {
	            this.nodes[x][y] = null;
	            this.walkable[x][y] &= 1;
	        }
	    }
	    for (int x = 0; x < this.heap.length; x++) {
	        this.heap[x] = null;
	    }
		return this.path;
	}
}
