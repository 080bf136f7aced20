package com.ibm.ecf.util;

import java.util.ArrayList;
import java.util.List;

public class ResUtil
{
	

	/* variable declarations */

	static int ran1 = 0; // first range in the range
	static int ran2 = 0; // second range in the range
	static String res1name;
	static String res2name;
	static int resnum;
	static int resdigits; // digit count of the first resource number


	/**
	 * the only external call. should be called with 2 parameters.
	 * String res1    -   resource. If it is null or empty an empty list is returned.
	 *                    if its last character is not a digit the res1 is returned without further analysing...
	 * 
	 * String res2    -   resource2. If res2 is null or empty res1 is returned without further analysing...
	 *                    res 2 may or may not have digits in it.
	 * 
	 * returns a list containing resources which are matching or if the match was not found, 
	 * the resource name passed in first variable is returned.
	 * 
	 */

	public static List analyze( String res1, String res2 )
	{
		List l = new ArrayList();
		boolean b = false;
		if( res1 == null || res1.trim().equals("") )
		{
			System.out.println( "res1 is null ...Nothing to continue.... " );
			return l;
		}

		res1 = res1.trim();
		if( res2 != null )
		{
			res2 = res2.trim();
		}				
		else
		{
			res2 = "";
		}
		ran1 = 0;
		ran2 = 0;
		res1name = "";
		res2name = "";

		char[] strRes1 = res1.toCharArray();
		boolean hasRangeEnd = false;
		if( res2 != null && !res2.equals("") )
		{
			hasRangeEnd = true;
		}
		else
		{
			hasRangeEnd = false;
		}
		/** if last char is not numeric then add whole resource to result list */
		if( ! Character.isDigit( strRes1[ strRes1.length - 1 ] ) )
		{
			l.add( res1 );
			return l;
		}

		if( Character.isDigit ( strRes1[ strRes1.length - 1 ] ))
		{
			splitResource(res1, 1);
			
			if( hasRangeEnd )
			{
				splitResource(res2, 2);
				boolean rangeValid = checkRange();
				if( rangeValid )
				{
					for( int i = ran1; i <= ran2; i++ )
					{
						String num = String.valueOf( i );
						while( num.length() < resdigits )
							num = "0" + num;
						String resName = new String( res1name.trim() + num );
						l.add( resName.trim() );
					}
				}
				else
				{
					b = true;
					System.out.println( " checkRange failed ....\n");
					l.add( res1 );
				}
			}//end hasRangeEnd
			else if(b == false)
			{
				l.add( res1 );
			}
		}
		
		return l;
	}

	private static boolean checkRange()
	{
		boolean b = true;
		if( ran1 <= ran2 )
		{
			if( res1name.trim().compareTo( res2name.trim() ) != 0 )
			{
				return false;
			}
		}
		else
		{
			b = false;
		}
		return b;
	}

	private static boolean splitResource( String res, int val )
	{
		char[] strRes = res.toCharArray();
		char[] strName = new char[strRes.length+1];
		char[] strNum = new char[strRes.length+1];
		int j = 0;
		int k = -1;
		try
		{
			for( int i = strRes.length-1; i >= 0; i-- )
			{
				if( Character.isDigit(strRes[i]) )
				{
					strNum[j++] = strRes[i];
				}
				else
				{
					k = i;
					break;
				}
			}
			for( int i2 = 0; i2 <= k; i2++ )
				strName[i2] = strRes[i2];

			String strNum1 = "";
			for( int j2 = strNum.length - 1; j2 >= 0; j2-- )
			{
				strNum1 = strNum1 + strNum[j2];
			}
			int number = Integer.parseInt( strNum1.trim() );
			resnum = number;
			if( val == 1 )
			{
				res1name = new String( strName );
				ran1 = number;
				resdigits = j;
			}
			else if( val == 2 )
			{
				res2name = new String( strName );
				ran2 = number;
			}
		}
		catch( Exception e )
		{
			System.out.println( "Exception while splitting the resource name... " + e );
		}
		return true;
	}
}
