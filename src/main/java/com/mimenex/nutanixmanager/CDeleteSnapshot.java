/*
 * Keeps per-cluster snapshot UUIDs in an XML file with two sections, to-be-deleted and undeleted,
 * and adds or removes entries in it. addEntry and deleteEntry each encrypt the password, load the
 * file through NutanixManager, edit the CSnapshotDetails tree in memory through the create, update
 * and delete helpers, and write it back with serializeObject. Clusters are matched by IP, and
 * toBeDeleted picks the section: 1 means to-be-deleted and any other value means undeleted. The
 * constructor sets the file path from the registry, so it runs before any file access.
 */
package com.mimenex.nutanixmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXB;

public class CDeleteSnapshot {

	private NutanixManager m_objNutanixManager;
	/**
	 * Full path of snapshotlist.xml in the install's BIN folder. It stays the empty string when
	 * the registry has no Path value.
	 */
	private String m_filePath;
	
	public CDeleteSnapshot(NutanixManager nm) throws Exception
	{
		m_objNutanixManager = nm;
		RegUtils registry = new RegUtils();
		int			handle = 0;
		m_filePath = "";
		
		// Reads the registry value Path, adds a trailing backslash if it is missing, then appends
		// BIN\snapshotlist.xml. For example, C:\App becomes C:\App\BIN\snapshotlist.xml.
		handle = registry.openKey("SOFTWARE\\Mimenex\\Unified Data Protection\\Engine\\InstallPath");
		m_filePath = registry.getValue(handle, "Path");
		// The key is closed before the emptiness check, so the handle is released on both paths.
		registry.closeKey(handle);
		
		// Without this return, an empty path would become the root-relative \BIN\snapshotlist.xml.
		if(m_filePath == null || m_filePath.isEmpty())
			return;
		
		if(!m_filePath.endsWith("\\"))
			m_filePath = m_filePath+"\\";
		
		m_filePath = m_filePath+"BIN\\snapshotlist.xml";
	}
	
	/**
	 * Appends snapshotUUID to an existing node's ID list, or, given null, builds a new node for
	 * clusterIP that holds just that UUID. The credentials are overwritten in both cases.
	 * Duplicates are not checked, so adding the same UUID twice stores it twice. An existing node
	 * keeps its IP and must already hold a CSnapshotIDs object.
	 */
	public CClusterSnapshotInfo addSnapshotUUID(CClusterSnapshotInfo objCClusterSnapshotInfo, String clusterIP, String Username, String Password, String snapshotUUID) 
	{
		List<String> 			listSnapshotIDs =null;
		CSnapshotIDs			objCSnapshotIDs = null;
		if(objCClusterSnapshotInfo != null)
		{
			objCSnapshotIDs = objCClusterSnapshotInfo.getSnapshotUUIDs();
			listSnapshotIDs = objCSnapshotIDs.getListSnapshotIDs();
		}
		else
		{
			listSnapshotIDs = new ArrayList<String>();
			objCSnapshotIDs = new CSnapshotIDs();
			objCClusterSnapshotInfo = new CClusterSnapshotInfo();
			objCClusterSnapshotInfo.setIP(clusterIP);
		}
		listSnapshotIDs.add(snapshotUUID);
		// Only a new node needs the list attached here. For an existing node these setters store
		// the same objects again.
		objCSnapshotIDs.setListSnapshotIDs(listSnapshotIDs);
		objCClusterSnapshotInfo.setSnapshotUUIDs(objCSnapshotIDs);

		objCClusterSnapshotInfo.setUserName(Username);		
		objCClusterSnapshotInfo.setPassword(Password);
		return objCClusterSnapshotInfo;
	}
	
	public CClusterSnapshotInfo createNode(String clusterIP, String Username, String Password, String snapshotUUID) 
	{
		return addSnapshotUUID(null,clusterIP,Username,Password,snapshotUUID);
	}
	
	public List<CClusterSnapshotInfo> createClusterList(String clusterIP, String Username, String Password, String snapshotUUID) 
	{
		CClusterSnapshotInfo objCClusterSnapshotInfo = createNode(clusterIP, Username, Password, snapshotUUID);
		List<CClusterSnapshotInfo> objListCClusterSnapshotInfo = new ArrayList<CClusterSnapshotInfo>();
		objListCClusterSnapshotInfo.add(objCClusterSnapshotInfo);
		return objListCClusterSnapshotInfo;
	}
	
	/**
	 * This method and createUndeletedSnapshotsNode build a section holding one cluster with one
	 * UUID. They are used when the file or that section does not exist yet.
	 */
	public CToBeDeletedSnapshots createToBeDeletedNode(String clusterIP, String Username, String Password, String snapshotUUID) 
	{
		CToBeDeletedSnapshots objCToBeDeletedSnapshots = new CToBeDeletedSnapshots();
		List<CClusterSnapshotInfo> objCClusterSnapshotInfo = createClusterList(clusterIP,Username,Password,snapshotUUID);
		objCToBeDeletedSnapshots.setCluster(objCClusterSnapshotInfo);
		return objCToBeDeletedSnapshots;
	}
	
	public CUndeletedSnapshots createUndeletedSnapshotsNode(String clusterIP, String Username, String Password, String snapshotUUID) 
	{
		CUndeletedSnapshots objCUndeletedSnapshots = new CUndeletedSnapshots();
		List<CClusterSnapshotInfo> objCClusterSnapshotInfo = createClusterList(clusterIP,Username,Password,snapshotUUID);
		objCUndeletedSnapshots.setCluster(objCClusterSnapshotInfo);
		return objCUndeletedSnapshots;
	}

	/**
	 * Builds a new tree for a file that does not exist yet, and sets only the section picked by
	 * toBeDeleted. For example, toBeDeleted 1 gives a ToBeDeletedSnapshots with one cluster, and
	 * UndeletedSnapshots stays null.
	 */
	public CSnapshotDetails createMasterNode(String clusterIP, String Username, String Password, String snapshotUUID, int toBeDeleted) 
	{
		CSnapshotDetails objCSnapshotDetails = new CSnapshotDetails();
		if(toBeDeleted == 1)
		{
			CToBeDeletedSnapshots objCToBeDeletedSnapshots = createToBeDeletedNode(clusterIP,Username , Password, snapshotUUID);
			objCSnapshotDetails.setToBeDeletedSnapshots(objCToBeDeletedSnapshots);
		}
		else
		{
			CUndeletedSnapshots objCUndeletedSnapshots = createUndeletedSnapshotsNode(clusterIP,Username , Password, snapshotUUID);
			objCSnapshotDetails.setUndeletedSnapshots(objCUndeletedSnapshots);;
		}
		return objCSnapshotDetails;
	}

	/**
	 * Returns the first node whose IP string equals clusterIP exactly, or null if there is none.
	 * Each stored node must have a non-null IP, because equals is called on it.
	 */
	public CClusterSnapshotInfo findClusterNodeWithIP(List<CClusterSnapshotInfo> objListCClusterSnapshotInfo, String clusterIP) {
		
		CClusterSnapshotInfo matchingCluster = null;
		
		Iterator<CClusterSnapshotInfo> listIterator = objListCClusterSnapshotInfo.listIterator();
		
		while(listIterator.hasNext())
		{
			CClusterSnapshotInfo clusterSnapInfo = listIterator.next();
			if(clusterSnapInfo.getIP().equals(clusterIP))
			{
				matchingCluster = clusterSnapInfo;
				break;
			}
		}
		return matchingCluster;
	}
	
	/**
	 * Refreshes the IP and credentials of a node that was found, and appends the UUID to its list.
	 * That list must be non-null and modifiable, since it is edited in place.
	 */
	public void updateClusterInfo(CClusterSnapshotInfo objCClusterSnapshotInfo, String clusterIP, String Username, String Password, String snapshotUUID) 
	{
		objCClusterSnapshotInfo.setIP(clusterIP);
		objCClusterSnapshotInfo.setUserName(Username);
		objCClusterSnapshotInfo.setPassword(Password);
		CSnapshotIDs uuids = objCClusterSnapshotInfo.getSnapshotUUIDs();
		List<String> listUUID = uuids.getListSnapshotIDs();
		listUUID.add(snapshotUUID);
		uuids.setListSnapshotIDs(listUUID);
		objCClusterSnapshotInfo.setSnapshotUUIDs(uuids);
	}
	
	/**
	 * Edits the given list in place: it appends the UUID to the cluster whose IP matches, or adds
	 * a new node for an unknown IP.
	 */
	public void updateClusterList(List<CClusterSnapshotInfo> objListCClusterSnapshotInfo, String clusterIP, String Username, String Password, String snapshotUUID) 
	{
		
		if (objListCClusterSnapshotInfo != null && !objListCClusterSnapshotInfo.isEmpty())  //list not empty
		{
			CClusterSnapshotInfo objCClusterSnapshotInfo = findClusterNodeWithIP(objListCClusterSnapshotInfo, clusterIP); //Update the Existing entry
			if (objCClusterSnapshotInfo != null)   //IP found
			{
				updateClusterInfo(objCClusterSnapshotInfo, clusterIP, Username,Password,snapshotUUID);
			}
			else   // IP not found
			{
				objCClusterSnapshotInfo = createNode(clusterIP, Username, Password, snapshotUUID);
				objListCClusterSnapshotInfo.add(objCClusterSnapshotInfo);
			}
		}
		else
		{
			// Reached for an empty list. The list must still be non-null for addAll, and
			// updateMasterNode checks this before calling.
			objListCClusterSnapshotInfo.addAll(createClusterList(clusterIP,Username,Password,snapshotUUID));
		}
		
	}
	
	/**
	 * Loads the existing file, adds the UUID to the chosen section, and creates that section when
	 * it or its cluster list is missing, then returns the tree for saving. Exceptions are printed
	 * and swallowed, so the result is null when loading fails.
	 */
	public CSnapshotDetails updateMasterNode(String clusterIP, String Username, String Password, String snapshotUUID, int toBeDeleted) 
	{
		
		CSnapshotDetails objCSnapshotDetails = null;
		
		try 
		{
			objCSnapshotDetails = (CSnapshotDetails)m_objNutanixManager.deserializeSnapshotObject(m_filePath);			
			
			if(toBeDeleted == 1)
			{
				CToBeDeletedSnapshots objCToBeDeletedSnapshots = objCSnapshotDetails.getToBeDeletedSnapshots();
				
				if(objCToBeDeletedSnapshots != null && objCToBeDeletedSnapshots.getCluster() != null) //cluster list present
				{
					List<CClusterSnapshotInfo> objListCClusterSnapshotInfo = objCToBeDeletedSnapshots.getCluster();
					updateClusterList(objListCClusterSnapshotInfo,clusterIP,Username , Password,snapshotUUID);								
					// The list was already edited in place, so this stores the same reference
					// again.
					objCToBeDeletedSnapshots.setCluster(objListCClusterSnapshotInfo);					
				}
				else
				{
					objCToBeDeletedSnapshots = createToBeDeletedNode(clusterIP, Username, Password, snapshotUUID);
				}
				objCSnapshotDetails.setToBeDeletedSnapshots(objCToBeDeletedSnapshots);
			}
			else                        //undeleted list
			{

				CUndeletedSnapshots objCUndeletedSnapshots = objCSnapshotDetails.getUndeletedSnapshots();
				
				if(objCUndeletedSnapshots != null && objCUndeletedSnapshots.getCluster() != null) //cluster list present
				{
					List<CClusterSnapshotInfo> objListCClusterSnapshotInfo = objCUndeletedSnapshots.getCluster();
					updateClusterList(objListCClusterSnapshotInfo,clusterIP,Username , Password,snapshotUUID);							
					objCUndeletedSnapshots.setCluster(objListCClusterSnapshotInfo);
				}
				else
				{
					objCUndeletedSnapshots = createUndeletedSnapshotsNode(clusterIP, Username, Password, snapshotUUID);
				}
				objCSnapshotDetails.setUndeletedSnapshots(objCUndeletedSnapshots);;
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return objCSnapshotDetails;
	}

	/**
	 * Overwrites the whole file with the tree through NutanixManager. Errors are printed and not
	 * thrown, so callers cannot tell whether the write succeeded.
	 */
	public void saveFile(CSnapshotDetails objCSnapshotDetails) {
		
		try 
		{
			m_objNutanixManager.serializeObject(objCSnapshotDetails, m_filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Stores only the encrypted, Base64 form of the password, which is null if encoding fails. A
	 * missing file gets a new tree, an existing one is loaded and updated, and the result is saved
	 * in either case.
	 */
	public void addEntry(String clusterIP, String Username, String Password, String snapshotUUID, int toBeDeleted)
	{

	     String encryptedPassword=null;
	      try {
			encryptedPassword = RC4Cryption.encryptAndBase64(Password);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		File file=new File(m_filePath);
		CSnapshotDetails objCSnapshotDetails = null;

		if(!file.exists()){
			objCSnapshotDetails = createMasterNode(clusterIP, Username, encryptedPassword, snapshotUUID, toBeDeleted);

		}else{
			objCSnapshotDetails = updateMasterNode(clusterIP, Username, encryptedPassword, snapshotUUID, toBeDeleted);
		}
		saveFile(objCSnapshotDetails);
		
		return ;
	}

	/**
	 * Removes the UUID if it is present and overwrites the node's credentials. List.remove(Object)
	 * drops only the first occurrence, so a UUID that was added twice leaves one copy.
	 */
	public CClusterSnapshotInfo deleteSnapshotUUID(CClusterSnapshotInfo objCClusterSnapshotInfo,
			String clusterIP, String Username, String Password,
			String snapshotUUID) {
		
		if(objCClusterSnapshotInfo != null)
		{
			CSnapshotIDs objSnapshotUUIDs  = objCClusterSnapshotInfo.getSnapshotUUIDs();
			List<String> snapshotUUIDs = objSnapshotUUIDs.getListSnapshotIDs();
			if(snapshotUUIDs.contains(snapshotUUID))
				snapshotUUIDs.remove(snapshotUUID);
			
			objSnapshotUUIDs.setListSnapshotIDs(snapshotUUIDs);
			objCClusterSnapshotInfo.setSnapshotUUIDs(objSnapshotUUIDs);
			objCClusterSnapshotInfo.setUserName(Username);		
			objCClusterSnapshotInfo.setPassword(Password);
		}
		return objCClusterSnapshotInfo;
	}

	/**
	 * Removes the UUID from the cluster matching clusterIP and drops that cluster once its UUID
	 * list is empty. For example, a cluster holding [a, b] keeps its entry after b is removed and
	 * is removed itself after a. An unknown IP only prints a message.
	 */
	public void deleteFromClusterList(
			List<CClusterSnapshotInfo> objListCClusterSnapshotInfo,
			String clusterIP, String Username, String Password,
			String snapshotUUID) {
		
		if(objListCClusterSnapshotInfo!=null && !objListCClusterSnapshotInfo.isEmpty())
		{
			CClusterSnapshotInfo objCClusterSnapshotInfo = findClusterNodeWithIP(objListCClusterSnapshotInfo, clusterIP);
			 if(objCClusterSnapshotInfo != null) // update if cluster found
			 {
				 objCClusterSnapshotInfo = deleteSnapshotUUID(objCClusterSnapshotInfo , clusterIP, Username, Password, snapshotUUID);				 
				 if(objCClusterSnapshotInfo.getSnapshotUUIDs().getListSnapshotIDs().isEmpty() && objListCClusterSnapshotInfo.contains(objCClusterSnapshotInfo)) 
				 {
					 objListCClusterSnapshotInfo.remove(objCClusterSnapshotInfo);				 
				 }
			 }
			 else  // no entry found 
			 {
				 System.out.println("No matching entry found for IP" +clusterIP);
			 }
		}
	}
	
	/**
	 * Loads the file and removes the UUID from the selected section. A missing section leaves the
	 * tree as loaded, but it is still returned for saving. Exceptions are printed and swallowed.
	 */
	public CSnapshotDetails  deleteEntryFromMaster(String clusterIP, String Username, String Password, String snapshotUUID, int toBeDeleted)
	{
		CSnapshotDetails objCSnapshotDetails = null;
		
		try 
		{
			objCSnapshotDetails = (CSnapshotDetails)m_objNutanixManager.deserializeSnapshotObject(m_filePath);			
			
			List<CClusterSnapshotInfo> objListCClusterSnapshotInfo = null;
			
			if(toBeDeleted == 1)
			{
				CToBeDeletedSnapshots objCToBeDeletedSnapshots = objCSnapshotDetails.getToBeDeletedSnapshots();
				
				if(objCToBeDeletedSnapshots != null)
				{
					objListCClusterSnapshotInfo = objCToBeDeletedSnapshots.getCluster();
					deleteFromClusterList(objListCClusterSnapshotInfo,clusterIP,Username,Password,snapshotUUID);				
				}
			}
			else
			{
				CUndeletedSnapshots objCUndeletedSnapshots = objCSnapshotDetails.getUndeletedSnapshots();
				if(objCUndeletedSnapshots != null)
				{
					objListCClusterSnapshotInfo = objCUndeletedSnapshots.getCluster();
					deleteFromClusterList(objListCClusterSnapshotInfo,clusterIP,Username,Password,snapshotUUID);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return objCSnapshotDetails;
	}
	
	/**
	 * Encrypts the password the same way as addEntry, so the matched node's stored password is
	 * overwritten with the encrypted form. The method returns without writing when the file is
	 * absent, and saves only when a tree came back.
	 */
	public void deleteEntry(String clusterIP, String Username, String Password, String snapshotUUID, int toBeDeleted)
	{
	     String encryptedPassword=null;
	      try {
			encryptedPassword = RC4Cryption.encryptAndBase64(Password);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	      
	      File file=new File(m_filePath);
	      if(!file.exists()){
	    	  System.out.println("File Not Found");
	    	  return;
	      }
		
		CSnapshotDetails objCSnapshotDetails = deleteEntryFromMaster(clusterIP, Username, encryptedPassword, snapshotUUID, toBeDeleted);
		if(objCSnapshotDetails != null)
			saveFile(objCSnapshotDetails);

	}

	/**
	 * Reads the file with this class's own deserializer and returns the to-be-deleted cluster list
	 * without changing the file. It returns null when that section is missing or reading fails.
	 */
	public List<CClusterSnapshotInfo> deleteToBeDeletedSnapshot() {
		try
		{
			CSnapshotDetails objCSnapshotDetails = (CSnapshotDetails) deserializeSnapshotObject(m_filePath);
					
			CToBeDeletedSnapshots objCToBeDeletedSnapshots = objCSnapshotDetails.getToBeDeletedSnapshots();
			if(objCToBeDeletedSnapshots == null)
				return null;
			return objCToBeDeletedSnapshots.getCluster();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * First parses the file as XML into CSnapshotDetails. When the parser reports an invalid UTF-8
	 * byte, it reads one Java-serialized object instead, and any other parse failure returns null.
	 */
	public Object deserializeSnapshotObject(String filePath) throws Exception
	{

		try
		{
			return JAXB.unmarshal(filePath, CSnapshotDetails.class);
		}
		catch(Exception e)
		{
			// Not XML: fall back to a Java-serialized file
			if(e.getLocalizedMessage().contains("Invalid byte 1 of 1-byte UTF-8 sequence"))
			{
				FileInputStream       fis = new FileInputStream(filePath);
				ObjectInputStream     ois = null;
				try{
					ois = new ObjectInputStream(fis);
					return ois.readObject();
				}
				finally{
					// Closing ois also closes the underlying file stream, and any error from close
					// is ignored.
					try{
						ois.close();
					}catch(Exception e1){
					}
				}
			}
			else
				return null;
		}
	}
}
