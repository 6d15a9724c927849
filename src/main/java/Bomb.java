import javax.microedition.lcdui.Image;

/**
 * Sprite that moves itself on its own thread, one step every 60 ms, and removes itself from the
 * game once it leaves the screen.
 */
public class Bomb extends Sprite implements Runnable {

	private Point startPoint;
	private Point endPoint;
	private int direction;
	private int speed;
	private int pathOffset;
	private int pathLength;
	private Thread thread;
	private int kind; //0 = friendly 1 = hostile
	/**
	 * Damage bases per rank, indexed by difficulty - 1, so difficulty must be 1 to 3 or
	 * computeDamage throws ArrayIndexOutOfBoundsException.
	 */
	private int[] rank0Damage =  { 3, 2, 1 }; 
	private int[] rank1Damage =  { 4, 3, 3 };
	private int[] rank2Damage =  { 5, 4, 3 };
	private GameCanvas game;


	public Bomb(Image image, int dir, Point start, Point end, int orientation,
			int offset, int kind, GameCanvas game) {
		super(image);
		try {
			direction =dir;
			this.startPoint = new Point(start);
			this.endPoint = new Point(end);
			this.pathLength=orientation;
			this.pathOffset=offset;
			this.kind=kind;
			this.game=game;
			// Speed is in pixels per tick and depends on direction. A direction outside 0 to 7
			// leaves speed at 0.
			switch (direction) {
			case 0:
			{

				this.speed = 5;
				break;
			}
			case 1: {

				this.speed = 3;
				break;
			}
			case 2:
			{

				this.speed = 2;
				break;
			}
			case 3: {

				this.speed = 3;
				break;
			}
			case 4: {
				this.speed = 3;
				break;
			}
			case 5:
			{

				this.speed = 2;
				break;
			}
			case 6:
			{
				this.speed = 2;
				break;
			}
			case 7:
			{

				this.speed = 3;
				break;
			}
			default:
				break;

			}
			this.setPosition(startPoint.getX(),startPoint.getY());
			
			this.setAnchor(this.getWidth()/2,this.getHeight()/2);
			setOrientation(orientation);
			// The thread starts last, so run already sees direction, kind and speed set.
			this.startThread();
		}
		catch(Exception e)
		{
			// Any exception is only recorded, so the object can come back without a running
			// thread.
			GameCanvas.setLastError("miConst1"+e);
		}
	}
	public Bomb(Image image, int width, int height, int dir, Point start,
			Point end, int orientation, int offset, int kind) {
		super(image, width, height);
		try
		{
		direction =dir;
		this.startPoint = new Point(start);
		this.endPoint = new Point(end);
		setOrientation(orientation);
		this.pathLength=orientation;
		this.pathOffset=offset;
		this.kind=kind;
		switch (direction) {
		case 0:
		{

			this.speed = 5;
			break;
		}
		case 1: {

			this.speed = 3;
			break;
		}
		case 2:
		{

			this.speed = 2;
			break;
		}
		case 3: {

			this.speed = 3;
			break;
		}
		case 4: {
			this.speed = 3;
			break;
		}
		case 5:
		{

			this.speed = 2;
			break;
		}
		case 6:
		{
			this.speed = 2;
			break;
		}
		case 7:
		{

			this.speed = 3;
			break;
		}
		default:
			break;

		}
		this.setPosition(startPoint.getX(),startPoint.getY());
		this.setAnchor(this.getWidth()/2,this.getHeight()/2);
		setOrientation(orientation);
		this.startThread();
		}
		catch(Exception e)
		{
			GameCanvas.setLastError("miConst2"+e);
		}
	}
	
	public Bomb(Image image, int width, int height, int dir, Point start,
			Point end, int orientation, int offset, int kind, GameCanvas game)
	{
		this(image,width,height,dir,start,end,orientation,offset,kind);
		// The thread is already running when game is assigned.
		this.game=game;
	}

	/**
	 * A unit step comes from kind and direction, then it is scaled by speed. For example, a hostile
	 * bomb with direction 5 gets (-1, -1) * 2, which is (-2, -2) per tick.
	 */
	public void run() {
	try
	{
		Thread thisThread = Thread.currentThread();
		int dx = 0;
		int dy = 0;
		// Friendly bombs set a step only for directions 0, 1, 2 and 6. Any other direction keeps (0,
		// 0).
		if (kind==0)
		{
			switch (direction)
			{
			case 0:
				dx = 1;
				dy=0;
				break;
			case 1:
				dx = 1;
				dy=0;
				break;
			case 2:
			{
				dx = 0;
				dy = 1;
				break;
			}

			case 6:
			{
				dx = 1;
				dy=-1;
				break;
			}

			}

		}
		else
		{
			// Hostile bombs go left unless a direction below overrides it.
			dx=-1;
			if(direction==5)
				dy=-1;
			else if(direction==6)
				{dx=1;dy=-1;}
			else if(direction==7)
				{dx=0;dy=-1;}
			else if(direction==2)
			{
				dx = 0;
				dy = 1;				
			}
		}
		
		switch (direction) {
		case 0:
		{
			dx *= this.speed;
			break;
		}
		case 1: {
			dx *= this.speed;
			break;
		}
		case 2:
		{
			dy *= this.speed;
			break;
		}
		case 3: {
			dx *= this.speed;
			break;
		}
		case 4: {
			dx *= this.speed;
			break;
		}
		case 5:
		{
			dx *= this.speed;
			dy *= this.speed;
			break;
		}
		case 6:
		{
			dx *= this.speed;
			dy *= this.speed;
			break;
		}
		case 7:
		{
			dy *= this.speed;
			break;
		}
		default:
			break;

		}
		// The loop ends when stopThread clears thread or startThread replaces it.
		while (thisThread == thread) {
			try {
				Thread.sleep(60);
			} catch (InterruptedException ie) {

			}
			this.nextFrame();
			this.translate(dx, dy);
			
			// The bomb counts as off screen past the right or bottom edge, fully past the left
			// edge, or at y 6 or above.
			if ((this.getX() > GameCanvas.width
					|| this.getX()< 0-this.getWidth() || this.getY() > GameCanvas.height || this
					.getY() <= 6)) {
				this.removeFromGame();
			}
		}
	}
	catch(Exception e)
	{
		GameCanvas.setLastError("miRUN"+e);
	}

	}

	public int getDirection() {
		return this.direction;
	}

	

	public void removeFromGame() 
	{
		try
		{
		this.stopThread();
		game.removeProjectile(this);
		}
		catch(Exception e)
		{
			GameCanvas.setLastError("miKilii"+e);
		}
	}
	
	public boolean isFriendly(){
	if (kind==0)
	{
		return true;
	}
	else return false;}

	// damage depends on difficulty and rank, returned as a negative value
	public int computeDamage(int difficulty,int rank)
	{
		int result=0;
		int multiplier=0;
		// Direction 3 counts once, directions 2 and 4 to 7 count twice, and 0 and 1 give 0. For
		// example, difficulty 2, rank 1, direction 5 gives -(3 * 2), which is -6. A rank outside
		// 0 to 2 gives 0.
		if (this.direction==3)
			multiplier=1;
		else if	(this.direction==2||this.direction==4||this.direction==5||this.direction==6||this.direction==7)
			multiplier=2;
		switch (rank)
		{
		case 0:
		{
			result=this.rank0Damage[difficulty-1]*multiplier;
			break;
		}
		case 1:
		{
			result=this.rank1Damage[difficulty-1]*multiplier;
			break;
		}
		case 2:
		{
			result=this.rank2Damage[difficulty-1]*multiplier;
			break;
		}
		}
		return -result;	
	}
	
	/**
	 * Returns the damage to an enemy: direction 0 gives -7, directions 1, 2 and 6 give -25, and any
	 * other gives 0.
	 */
	public int getEnemyDamage(){
		int result=0;
			
		switch (direction) {
		case 0:
		{
			 result=7;
			break;
		}
		case 1: {
			 result=25;
			break;
		}
		case 2:
		{
			 result=25;
			break;
		}
		case 6:
		{
			 result=25;
			break;
		}
		
		default:
			break;

		}
		return -result;	
	
	}
	
	
	
	public void startThread() {
		thread = new Thread(this);
		thread.start();
	}

	public void stopThread() {
		// Clearing thread stops run after its current sleep. The thread is not interrupted.
		thread = null;
	}

}
