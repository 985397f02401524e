package ir.elronex.memfocus.util;

/**
 * A board cell's lower-left corner in world units.
 */
public class Pos {

	private float x, y;

	public Pos(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
