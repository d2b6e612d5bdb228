/*
 * Holds the custom permission string used for MiPush message receiving.
 */
package com.evrinor;

public final class Manifest {
	 public static final class permission {
	        public static final String MIPUSH_RECEIVE = "com.easemob.chatuidemo.permission.MIPUSH_RECEIVE";
	    }
}
