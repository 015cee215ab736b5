package commodore;

import java.util.ArrayList;

public class TerrainFactory {
	/* Settings */
	private static int currentY = Main.frameSize.height-100;
	public static final int PIXELATION_FACTOR = 5;
	public static final int DEFAULT_TUNNEL_DEPTH = 10000;
	
	/* Values */
	private static ArrayList<Integer> terrain = new ArrayList<Integer>();
	private static ArrayList<Integer> tunnel = new ArrayList<Integer>();
	private static ArrayList<Integer> tunnelHeight = new ArrayList<Integer>();
	
	public static Terrain createTerrain(){
		terrain.clear();
		tunnel.clear();
		tunnelHeight.clear();
		currentY = Main.frameSize.height-100;
		return generatesTerrain();
	}
	
	private static Terrain generatesTerrain(){
		//Generates terrain
		int counter =0;
		// Ten shapes, each chosen with equal odds among five kinds.
		while(counter <10){
			int random = (int)(Math.random()*5);
			int length = (int)(Math.random()*20)+5;
			int amplifier = (int)(Math.random()*400)+10;
			int dropLength;
			switch(random){
			case 0: //hill
				addHill(length,amplifier); break;
			case 1: //half hill
				addHalfHill(length,amplifier);break;
			case 2: //reverse half hill
				addReverseHalfHill(length,amplifier);break;
			case 3: //pit
				addPit(length,amplifier);break;
			case 4: //cliff
				dropLength =(int)(Math.random()*1000);
				addCliff(length,amplifier,dropLength);break;
			}
			counter++;
		}
		
		fillTunnelLists();
		
		return new Terrain(terrain,tunnel,tunnelHeight,700);
	}
	
	/**
	 * Adds a hill to the terrain
	 * @param length Length of the hill
	 * @param amplifier Height
	 */
	private static void addHill(double length,double amplifier){
		// Sine over pi to 2pi is negative, and screen y grows downward, so the hill rises above
		// currentY and returns to it.
		double currentRadian = (Math.PI); //Sine wave
		length/=PIXELATION_FACTOR;
		
		double originalAmplifier = amplifier;
		while(currentRadian<2*Math.PI){
			amplifier+=(int)(Math.random()*10)-5 ;
			if(amplifier<originalAmplifier*.5)
				amplifier=Math.abs(amplifier);
			// For length 10 the step is 0.01/2 = 0.005, so about 628 steps of 5 entries each.
			currentRadian+=.01/(length);
			addValue(terrain,(int)(amplifier*Math.sin(currentRadian))+currentY);
		}
		currentY = terrain.get(terrain.size()-1);
	}
		
	/**
	 * Adds a half of a hill to the terrain
	 * @param length Length of the hill
	 * @param amplifier Height
	 */
	private static void addHalfHill(double length,double amplifier){
		double currentRadian = (Math.PI); //Sine wave
		length/=PIXELATION_FACTOR;
		// Doubling the length halves the step. The curve stops at 3pi/2, the peak, so currentY
		// ends raised.
		length*=2;
		double originalAmplifier = amplifier;
		while(currentRadian-Math.PI/2<Math.PI){
			amplifier+=(int)(Math.random()*10)-5 ;
			if(amplifier<originalAmplifier*.5)
				amplifier=Math.abs(amplifier);
			currentRadian+=.01/(length);
			addValue(terrain,(int)(amplifier*Math.sin(currentRadian))+currentY);
		}
		currentY = terrain.get(terrain.size()-1);
	}
	
	/**
	 * Adds a half of a hill to the terrain in the
	 *  reverse orientation from above
	 * @param length Length of the hill
	 * @param amplifier Height
	 */
	private static void addReverseHalfHill(double length,double amplifier){
		double currentRadian = (Math.PI); //Sine wave
		length/=PIXELATION_FACTOR;
		length*=2;
		double originalAmplifier = amplifier;
		while(currentRadian<3*Math.PI/2){
			// With the sine negated, y grows and this half slopes downward.
			amplifier-=(int)(Math.random()*10)-5 ;
			if(amplifier<originalAmplifier*.5)
				amplifier=Math.abs(amplifier);
			currentRadian+=.01/(length);
			addValue(terrain, (int)(-amplifier*Math.sin(currentRadian))+currentY);
		}
		currentY = terrain.get(terrain.size()-1);
	}
	
	
	private static void addPit(double length,double amplifier){
		addValue(terrain,currentY);
		length/=PIXELATION_FACTOR;
		for(int i=(int)-length/2; i<length/2; i++){
			// A half circle of radius length/2, scaled by amplifier, dips below currentY with a
			// random offset of -5 to 4.
			addValue(terrain,(int)(Math.sqrt(Math.pow(length/2,2)-Math.pow(i,2))*amplifier)+currentY+(int)(Math.random()*10)-5);
		}
		currentY = terrain.get(terrain.size()-1);
	}
	
	private static void addCliff(double length,double amplifier, double dropLength){
		length/=PIXELATION_FACTOR;
		terrain.add(currentY);
		// The flat part covers (100-amplifier)% of the length, so an amplifier of 100 or more
		// skips it.
		for(int i=0; i<(int)(length*(100-amplifier)/100); i++){
			addValue(terrain,terrain.get(terrain.size()-1)+(int)(Math.random()*10)-5);
		}
		double oldY = terrain.get(terrain.size()-1);
		for(int i=0; i<(int)(length*(amplifier)/100); i++){
			// The remaining columns drop linearly by up to dropLength.
			addValue(terrain,(int)(Math.abs(dropLength)*i/((length*amplifier/100)))+(int)oldY);
		}
		currentY = terrain.get(terrain.size()-1);
	}
	
	
	/**
	 * Creates the tunnel and tunnel height array lists
	 */
	private static void fillTunnelLists(){
		// Each tunnel defaults to 10000 below the surface with zero height, which drawTerrain
		// shows as no tunnel.
		if (tunnel.size()==0) 
			tunnel.add(terrain.get(0)+DEFAULT_TUNNEL_DEPTH);
		if (tunnelHeight.size()==0) 
			tunnelHeight.add(0);
		for (int i=tunnel.size(); i<terrain.size(); i++)
			tunnel.add(terrain.get(i)+DEFAULT_TUNNEL_DEPTH);
		for (int i=tunnelHeight.size(); i<terrain.size(); i++)
			tunnelHeight.add(0);
	}
	
	/**
	 * Adds a certain amount of values(based on pixel factor
	 *  to the specified array list
	 * @param list List to add to
	 * @param value Value
	 */
	private static void addValue(ArrayList<Integer> list, int value){
		// Each value is repeated PIXELATION_FACTOR times, giving the columns that
		// changeTerrainValue edits.
		for (int i=0; i<PIXELATION_FACTOR; i++){
			list.add(value);
		}
	}
	
}
