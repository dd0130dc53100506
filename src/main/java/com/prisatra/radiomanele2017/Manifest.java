/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.prisatra.radiomanele2017;

public final class Manifest
{
	public static final class permission
	{
		public final static String C2D_MESSAGE = "com.prisatra.radiomanele2017.permission.C2D_MESSAGE";
	}
}
