/*
 * Holds fifteen getters that each rebuild a fixed short string at call time from a literal char
 * array. Every getter does the same steps: append the array's characters in order to a fresh
 * StringBuilder, reverse the builder, and return the result. getX3 and getZ7 also add trailing '='
 * characters after the reversal. The class has no fields and no shared state, so the getters can
 * be called in any order on any instance, and each call returns an equal but new String.
 */
package mma.security.component.cryptography.obj;

public class MtkHelper {

	public String getX1()
	{
		// The array holds the characters in the reverse of the returned order: an array
		// {'a','b','c'} would be appended as "abc" and returned as "cba".
		char[] str={'k','j','N','B','V','j','R'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		// reverse() works on the whole builder in place, so reordering or editing the array
		// changes the returned string.
		String s= x.reverse().toString();
		return s;
	}

	public String getX2()
	{
		char[] str={'U','0','N','B','F','z','M','3'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getX3()
	{
		char[] str={'Q','M','y','I','0','Q','2'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		// The suffix is appended after reverse(), so it ends the result instead of starting it;
		// the 7-character array gives a 9-character string.
		s=s+"==";
		return s;
	}

	public String getY1()
	{
		char[] str={'T','N','D','h','D','O'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getY2()
	{
		char[] str={'T','O','z','k','T','Q','x','I'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getY3()
	{
		char[] str={'x','Q','z','N','B','R'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getY4()
	{
		char[] str={'j','Q','2','g','j','M'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getY5()
	{
		char[] str={'G','h','j','R','3','I'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getZ1()
	{
		char[] str={'D','N','5','I','E','R'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getZ2()
	{
		char[] str={'y','E','j','R','0','U'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getZ3()
	{
		char[] str={'D','R','3','E','D','R'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getZ4()
	{
		char[] str={'Q','0','E','0','N','1','E'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getZ5()
	{
		char[] str={'y','E','z','N','x','c','z'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getZ6()
	{
		char[] str={'j','R','2','M','j','N'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		return s;
	}

	public String getZ7()
	{
		char[] str={'Q','E','O','F','R'};
		StringBuilder x=new StringBuilder();
		for(char c:str)
		{
			x.append(c);
		}
		String s= x.reverse().toString();
		// As in getX3, the suffix is added after reversing: 5 characters from the array plus one
		// '=' gives 6.
		s=s+"=";
		return s;
	}
}
