/*
 * Command-line entry that, given exactly the single argument -d, runs N2P_Export's
 * deleteToBeDeletedSnapshot and prints a message for its result code. Codes -1 to 2 each have
 * their own message, other values print Unknown return value, and any other arguments print a
 * usage hint.
 */
package com.mimenex.nutanixmanager;

public class CDeleteSnapshotUtility 
{

	public static void main(String[] args) 
	{
		if(args.length == 1 && args[0].equals("-d"))
		{
			N2P_Export 		n2pExport = new N2P_Export();
			int 			errorCode = n2pExport.deleteToBeDeletedSnapshot();
			
			switch (errorCode)
			{
				case -1:
					System.out.println("Exiting with some exception");
					break;
				case 0:
					System.out.println("No snapshot registered under ToBeDeleted Tag");
					break;
				case 1:
					System.out.println("Partial snapshots are undeleted.");
					break;
				case 2:
					System.out.println("All snapshots are deleted");
					break;
				default:
					System.out.println("Unknown return value");
			}
			
		}
		else
		{
			System.out.println("Please provide proper command line arguement");
		}

	}

}
