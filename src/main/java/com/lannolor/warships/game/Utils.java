package com.lannolor.warships.game;

import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;

public class Utils {

    private static final Random rand = new Random(System.currentTimeMillis());

    /**
      * Returns an array of random positions
      *
      * @param positions vector containing possible positions (will be changed)
      * @param count number of wanted random positions
      * @param dist distance to already i nthe vector existing position
      * @return array of random positions
      */
     public static int[][] randomPosition(Vector positions, int count, int dist) {
         int[][] res = new int[count][2];
         for(int i=0; i<count; i++) {
             // Picks a random remaining position, then removes every position within dist of it on
             // both axes, including the picked one. The caller's vector is changed, and it must
             // never run empty before count picks are made.
             int rnd = Math.abs(rand.nextInt()) % positions.size();
             int[] tmp = (int[])positions.elementAt(rnd);
             res[i] = tmp;
             for(int j=0; j<positions.size(); j++) {
                 tmp = (int[])positions.elementAt(j);
                 // The bounds test is inclusive. dist 0 removes only exact duplicates of the
                 // chosen point.
                 if(tmp[0]>=res[i][0]-dist && tmp[0]<=res[i][0]+dist
                	 && tmp[1]>=res[i][1]-dist && tmp[1]<=res[i][1]+dist) {
                  positions.removeElementAt(j);
                  j--;
                 }
             }
         }

         return res;
     }

    /* sin and cos value table, 0..90 degrees 16bit */
    public static final int sin[] = {    0,  1144,  2287,  3430,  4572,  5712,  6850,  7987,
    	    9121, 10252, 11380, 12505, 13626, 14742, 15855, 16962,
    	   18064, 19161, 20252, 21336, 22415, 23486, 24550, 25607,
    	   26656, 27697, 28729, 29753, 30767, 31772, 32768, 33754,
    	   34729, 35693, 36647, 37590, 38521, 39441, 40348, 41243,
    	   42126, 42995, 43852, 44695, 45525, 46341, 47143, 47930,
    	   48703, 49461, 50203, 50931, 51643, 52339, 53020, 53684,
    	   54332, 54963, 55578, 56175, 56756, 57319, 57865, 58393,
    	   58903, 59396, 59870, 60326, 60764, 61183, 61584, 61966,
    	   62328, 62672, 62997, 63303, 63589, 63856, 64104, 64332,
    	   64540, 64729, 64898, 65048, 65177, 65287, 65376, 65446,
    	   65496, 65526, 65536	};

    private static int w = GameLogic.width;
    private static int h = GameLogic.height;

    /**
    * Calculate sinus value, with angle in degrees (integer only)
    * Table precision step is 1 in range: 0-360 degrees
    *
    * @param   i   angle
    * @return        sinus value
    */
   public static int sin(int i) {
       // Brings the angle into the range 0 to 360. Example: -30 becomes 330 and 450 becomes 90. A
       // negative multiple of 360 becomes 360, which still gives 0.
       if(i < 0) {
    	   int q = Math.abs(i / 360);
          i += (q + 1) * 360;
       }
       else if(i > 360) {
    	   int q = (i / 360);
          i -= q * 360;
       }
       // Folds each quadrant back onto the 0 to 90 table using symmetry. Example: 200 degrees
       // returns -sin[20].
       return (i < 91? sin[i] : i < 181? sin[180 - i] : i < 271? -sin[i - 180] :
               i < 361? -sin[360 - i] : 0);
   }


   /**
    * Calculate sinus value, with angle in degrees (integer only)
    * Table precision step is 1 in range: 0, 360 degrees
    *
    * @param   i   angle
    * @param   b   multiplyer
    * @return        sinus value * b
    */
   public static int sin(int i, int b) {
      // Scales by b and drops the 16 fraction bits. Example: sin(30, 100) = 32768*100 >> 16 = 50.
      // A large b can overflow int.
      return (sin(i) * b) >> 16;
   }

   /**
    * Calculate cosinus value, with angle in degrees (integer only)
    * Table precision step is 1 in range: 0, 360 degrees
    *
    * @param   i   angle
    * @return        cosinus value
    */
   public static int cos(int i) {
      return sin(i + 90);
   }

   /**
    * Calculate cosinus value, with angle in degrees (integer only)
    * Table precision step is 1 in range: 0, 360 degrees
    *
    * @param   i   angle
    * @param   b   multiplyer
    * @return        cosinus value * b
    */
   public static int cos(int i, int b) {
      return (sin(i + 90) * b) >> 16;
   }

   public static int[] nextInterpolatedPosition2(int xS, int yS, int xE, int yE, int step) {
	   // The shift by 10 cancels out in the division, so this is plain integer division of the
	   // distance by step. step must not be 0.
	   int incrx = ((xE - xS) << 10) / (step << 10);
	   int incry = ((yE - yS) << 10) / (step << 10);
	   return new int[] {incrx, incry};
   }

   private static int _ix, _iy;
   private static int _x1, _y1, _x2, _y2;
   private static int _dx, _dy, _rest;

   /**
    * Initialization of method, which returns interpolated points
    *
    * @param x1
    * @param y1
    * @param x2
    * @param y2
    */
   public static void initInterpolation(int x1, int y1, int x2, int y2) {
	   // Sets up the shared static state for a Bresenham walk. Only one interpolation can be
	   // active at a time.
	   _x1 = x1;
	   _y1 = y1;
	   _x2 = x2;
	   _y2 = y2;
	   _dx = Math.abs(x2 - x1);
	   _dy = Math.abs(y2 - y1);
	   _rest = 0;
	   _ix = _x1;
	   _iy = _y1;
   }

   /**
    * Moves step pixels along the major axis. The minor axis moves by one each time the error total
    * passes the major delta. This walk does not stop at the end point.
    */
   public static int[] nextInterpolatedPos(int step) {
	   int tx = 0,
	   ty = 0;
	   for(int i=0; i<step; i++) {
		   if(_dy >= _dx) {
			   ty += (_y1 < _y2 ? 1 : -1);
			   _rest += _dx;
			   if(_rest >= _dy) {
				   _rest -= _dy;
				   tx += (_x1 < _x2 ? 1: -1);
			   }
		   } else {
			   tx += (_x1 < _x2 ? 1 : -1);
			   _rest += _dy;
			   if(_rest >= _dx) {
				   _rest -= _dx;
				   ty += (_y1 < _y2 ? 1: -1);
			   }
		   }
	   }
	   _ix += tx;
	   _iy += ty;
	   return new int[] {_ix, _iy};
   }
}
