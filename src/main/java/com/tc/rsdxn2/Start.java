/*
 * A collectible star that is launched upward with a sideways push, decelerates, then falls. While
 * it moves it is eaten when the player's attack box overlaps it, which scores it and removes it
 * from Engine.starts. When Engine.pickUpStart is set it instead drops to a fixed line and bobs in
 * place.
 */
package com.tc.rsdxn2;

public class Start
{
	Start()
	{
	}

	int x, y;

	int speedX, speedY;

	void eatStart()
	{
		// Adds a flying score entry worth 10, or 20 with doubleGrowUp, at the star's position, and
		// sets the role's status to -2.
		if (isEaten())
		{
			GCanvas.sound
					.playMusicFromSoundPool(R.raw.bitestar);
			Engine.starts.remove(this);
			Engine.flyScore.addElement(new int[] {
					(Role.doubleGrowUp ? 2 : 1) * 10, x, y, 0, 0 });
			Engine.takeStartCount++;
			Engine.role.setStatus((byte) -2);
		}
	}

	void init(int x, int y)
	{
		this.x = x;
		this.y = y;
		speedY = Tools.nextInt(-10, -15);
		initSpeedY = speedY;
		// For example, speedY -12 gives speedX 12; at the right map edge this becomes -24, and at
		// or left of 0 it becomes 24.
		speedX = Math.abs(speedY);
		// keep the star from flying off the map
		if (x >= Map.mapW)
		{
			speedX = Math.abs(speedY) * -2;
		}
		if (x <= 0)
		{
			speedX = Math.abs(speedY) * 2;
		}
	}

	int initSpeedY;

	int upDownTime = 0;

	void initXY(int x, int y)
	{
		this.x = x;
		this.y = y;
		speedY = Tools.nextInt(-15, -20);
		initSpeedY = speedY;
		speedX = 0;
	}

	boolean isEaten()
	{
		// Tests a 30×30 box centered on the star; when dir is 4 the attack box extends right of
		// role.x, otherwise it is mirrored to the left.
		if (Engine.role.dir == 4)
			return Tools.hit(x - 15, y - 15, 30, 30, Engine.role.x
					+ Engine.role.attX, Engine.role.y + Engine.role.attY
					- Engine.role.attH, Engine.role.attW, Engine.role.attH);
		else
			return Tools.hit(x - 15, y - 15, 30, 30, Engine.role.x
					- Engine.role.attX - Engine.role.attW, Engine.role.y
					+ Engine.role.attY - Engine.role.attH, Engine.role.attW,
					Engine.role.attH);
	}

	/** Vertical bobbing offsets */
	static int[] ty = { -3, -2, -1, 0, 1, 2, 3, 3, 2, 1, 0, -1, -2,
			-3 };

	void paint()
	{
		if(Engine.pickUpStart){
			// upDownTime cycles through ty; after 100 full cycles it resets to 1 to keep the
			// counter bounded.
			Tools.addGridImage(4, 2, x, y + ty[upDownTime
					% ty.length], 1, 4, 0, GMIDlet.gameIndex % 4,
					(byte) 4, (byte) 0, 3000);
			upDownTime++;
			if (upDownTime > 100 * ty.length)
			{
				upDownTime = 1;
			}
		}else{
			Tools.addGridImage(4, 2, x, y, 1, 4, 0,
					GMIDlet.gameIndex % 4, (byte) 4, (byte) 0, 3000);
		}
	}

	void run()
	{
		// For example, starting at -12, y changes by -11, -10 … -1 while speedX decays 11 … 1, and
		// then the star falls 12 per tick with no sideways motion.
		if (speedY < 0)
		{
			speedY++;
			if (speedX != 0)
			{
				speedX -= speedX > 0 ? 1 : -1;
			}
		}
		if (speedY == 0)
		{
			speedY = Math.abs(initSpeedY);
			speedX = 0;
		}
		x += speedX;
		y += speedY;
		if(Engine.pickUpStart){
			// Clamps y at Map.setOffY+218 and skips eating and removal.
			y = Math.min(y,Map.setOffY+218);
			return;
		}
		eatStart();
		// Removed once it is 50 pixels below the map height.
		if (y > Map.mapH + 50)
		{
			Engine.starts.remove(this);
		}
	}
}
