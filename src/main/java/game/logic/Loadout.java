/*
 * Groups an index with three Item and four Equipment references.
 */
package game.logic;

public final class Loadout {
	   int index;

	   Item unitOne;

	   Item unitTwo;

	   Item unitThree;

	   Equipment itemOne;

	   Equipment itemTwo;

	   Equipment itemThree;

	   Equipment itemFour;
}
