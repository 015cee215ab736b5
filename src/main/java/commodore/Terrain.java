package commodore;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;

public class Terrain implements Serializable,Cloneable{
	private static final long serialVersionUID = 1L;
	public int startY=0;
	private static final int GRASS_DEPTH = 15;
	private static final Color EARTH = new Color(138,69,19);
	private static final Color GRASS = new Color(56,200,0);
	public ArrayList<Integer> terrain = new ArrayList<Integer>();
	public ArrayList<Integer> tunnel = new ArrayList<Integer>();
	public ArrayList<Integer> tunnelHeight = new ArrayList<Integer>();
	/** How long of a time limit the terrain length equates to*/
	private double timeLimitForTerrain =0;
	
	public Terrain(ArrayList<Integer> terrain,ArrayList<Integer> tunnel,ArrayList<Integer> tunnelHeight, int startY){
		this.terrain = terrain;
		this.tunnel=tunnel;
		this.tunnelHeight=tunnelHeight;
		this.startY = startY;
		// Integer division, so 10,000 terrain entries give 10000/500 + 40 = 60.
		timeLimitForTerrain =(terrain.size()/500) +40;
		
	}
	
	public double getTimeLimit(){
		return timeLimitForTerrain;
	}
	
	public void drawTerrain(Dino d, Graphics g){
		int x=d.x-d.startX;
		g.setColor(GRASS);
		// Clamps the view at both ends of the world, the same rule as getStartOfScreen.
		if (d.x < d.startX) x=0;
		else if (Main.terrain.size()-Main.frameSize.width+d.startX<=d.x)
			x=Main.terrain.size() - Main.frameSize.width-1;
		
		
		for (int i=0; i<Main.frameSize.width; i++){
			// World y becomes screen y by subtracting the dino's y and adding its fixed screen
			// offset.
			int tunnelTop = tunnel.get(i+x)-d.y+d.startY;
			
			//Draw grass layer
			if (i+x >=0 && i+x < terrain.size()){
				// A tunnel top below the surface leaves grass and dirt above the tunnel to be
				// drawn down to the tunnel top.
				if(tunnel.get(i+x)>terrain.get(i+x)){
					g.setColor(GRASS); //Fix grass layer for tunnel
					g.drawLine(i, terrain.get(i+x)-d.y+d.startY
							, i,terrain.get(i+x)-d.y+d.startY+GRASS_DEPTH);
					g.setColor(EARTH); //Fix dirt layer for tunnel
					g.drawLine(i, terrain.get(i+x)-d.y+d.startY+GRASS_DEPTH
							, i,tunnelTop);
					
				}
				// If the tunnel bottom is below the surface, only the dirt under the tunnel is
				// drawn. Otherwise the full column is drawn.
				if (tunnel.get(i+x)+tunnelHeight.get(i+x)>terrain.get(i+x)){
					//Draw dirt below the tunnel
					g.setColor(EARTH);
					g.drawLine(i, tunnelTop+tunnelHeight.get(i+x)
								, i,Main.frameSize.height);
				}
				else{
					//Draw grass layer
					g.setColor(GRASS);
					g.drawLine(i, terrain.get(i+x)-d.y+d.startY
					, i,terrain.get(i+x)-d.y+d.startY+GRASS_DEPTH);
					//Draw dirt layer
					g.setColor(EARTH);
					g.drawLine(i, terrain.get(i+x)-d.y+d.startY+GRASS_DEPTH
							, i,Main.frameSize.height);
				}
			}
		}
	}
	
	/**
	 * Out-of-range indexes return 0 instead of throwing.
	 */
	public int get(int index){
		if (index>=0 && index<terrain.size())
			return terrain.get(index);
		else
			return 0;
	}
	
	public int size(){
		return terrain.size();
	}
	
	public String toString(){
		return size()+"";
	}
	
	/**
	 * Digs a round crater into the terrain
	 * @param beginX x position of the explosion
	 * @param power Radius of the crater
	 */
	public void explode(int beginX, int power){
		double depth = -power+1;
		beginX -= 25;
		// Walks one pixelated column per step across a width of 2*power columns. For power 3, the
		// depth runs from -2 to 3 and the first cut is (int)sqrt(9-4)*4 = 8.
		int length = power*2*TerrainFactory.PIXELATION_FACTOR+1;
		for(int i=0; i<length-1; i+=TerrainFactory.PIXELATION_FACTOR){
			changeTerrainValue(beginX+i,(int)Math.sqrt(power*power-depth*depth)*4);
			depth++;
		}

	}
	
	/**
	 * Lowers one pixelated column of terrain and removes tunnels it reaches
	 * @param index Start index of the column
	 * @param depth Amount to add to the terrain height
	 */
	public void changeTerrainValue(int index,int depth){
		// Index 0 and columns that would run past the end are ignored.
		if(index>0&&index + TerrainFactory.PIXELATION_FACTOR-1<terrain.size()){
			for(int i=0; i<TerrainFactory.PIXELATION_FACTOR;i++){
				terrain.set(index+i,terrain.get(index+i)+depth);
				// Once the tunnel bottom lies above the lowered surface, the tunnel is pushed far
				// below and given zero height.
				if (tunnel.get(index+i)+tunnelHeight.get(index+i)<get(index+i)){
					tunnel.set(index+i,get(index+i)+1000);
					tunnelHeight.set(index+i, 0);
				}
			}
		}
	}
	
	/**
	 * super.clone is shallow, so the copy shares the three lists with this terrain.
	 */
	public Terrain clone(){
		try{
			return (Terrain)super.clone();
		}
		catch(CloneNotSupportedException e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Determines where the screen should start drawing in the x-vector
	 * @param d Dino to compare to
	 * @return starting x
	 */
	public int getStartOfScreen(Dino d){
		if(d.x<d.startX) return 0;
		else if (Main.terrain.size()-Main.frameSize.width+d.startX<=d.x)
			return Main.terrain.size()-Main.frameSize.width-1;
		
		return d.x-d.startX;
		
	}
}
