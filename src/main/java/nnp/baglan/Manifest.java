package nnp.baglan;

/**
 * Custom C2D_MESSAGE permission of the application, used so that
 * only this application receives its GCM messages.
 */
public final class Manifest {
	
		public static final class permission {
	        /**
	         * The value must equal the package name followed by ".permission.C2D_MESSAGE".
	         */
	        public static final String C2D_MESSAGE="nnp.baglan.permission.C2D_MESSAGE";
	    }
	}
