package game.logic;

// 道具: 药水、矿石等, 按编号区分
public final class Item {
	int id;

	public Item(int id) {
		this.id = id;
	}
}
