package com.elvilix.client;

import com.elvilix.integration.Dependency;
import com.elvilix.integration.OMTarget;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class OMConversionManager
{
//bit flags combined to work out the build type
final static long AFXDLL = 0x01;
final static long AFXEXT = 0x02;
final static long WINDLL = 0x04;
final static long YU = 0x08;
final static long YX = 0x10;
final static long MD = 0x20;
final static long MT = 0x40;
final static long ML = 0x80;
final static long WINDOWS = 0x100;
final static long CONSOLE = 0x200;
final static long OCX = 0x400;

String SysDef = "WIN32 NDEBUG _DEBUG _MBCS _USRDLL _WINDOWS _AFXDLL " 
			+ "_AFXEXT _CONSOLE _WINDLL";

Vector FileErrors;

public Vector ConvertDSWFile(File pParentFile, String pClientName)
{
	String ParentPath = pParentFile.getParent();
	Vector SubDSPFiles = new Vector();
	Vector OldDSPFiles = new Vector();
	FileErrors = new Vector();

	try
	{
		String line;
		String TargetPath = "";
		BufferedReader ParentFileInput = null;
		ParentFileInput = new BufferedReader(new FileReader(pParentFile));

		while ((line = ParentFileInput.readLine()) != null)
		{
			line = line.trim();
			if (line.compareTo("") == 0)
			{
				continue;
			}
			if (line.startsWith("Project:"))
			{
				TargetPath = "";
				int index = -1;
				index = line.indexOf("=");
				if (index >= 0)
				{
					line = line.substring(index+1);
					index = -1;
					index = line.indexOf("\"");
					if (index >= 0)
					{
						line = line.substring(index+1);
						StringTokenizer st = new StringTokenizer(line, "\"");
						TargetPath = st.nextToken();
					}
					else
					{
						StringTokenizer st = new StringTokenizer(line, " ");
						TargetPath = st.nextToken();
						while ((st.hasMoreTokens()) &&
							  (!TargetPath.endsWith(".dsp")) &&
							  (!TargetPath.endsWith(".DSP")))
						{
							TargetPath = st.nextToken();
						}
					}
					if (TargetPath != null)
					{
						if (TargetPath.compareTo("") != 0)
						{
							if (!TargetPath.startsWith("\\"))
							{
								TargetPath = "\\"+TargetPath;
							}
							TargetPath = ParentPath+TargetPath;
							SubDSPFiles.addElement(new File(TargetPath));
						}
					}
				}
			}
		}
		ParentFileInput.close();
	}
	catch (Exception e)
	{
		System.out.println(e);
		return null;
	}
	if (SubDSPFiles.size() <= 0)
	{
		return null;
	}
	try
	{
		Enumeration DSPFiles = SubDSPFiles.elements();
		OMTarget SubTarget = null;
		while (DSPFiles.hasMoreElements())
		{
			File FileTarget = (File)DSPFiles.nextElement();
			if (FileTarget.exists())
			{
				SubTarget = ConvertDSPTarget(FileTarget, pClientName);
				if (SubTarget != null)
				{
					OldDSPFiles.addElement(new ConvertObj(
												SubTarget,
												FileTarget,
												null));
				}
				else
				{
					FileErrors.addElement(FileTarget.getAbsolutePath());
				}
			}
			else
			{
				FileErrors.addElement(FileTarget.getAbsolutePath());
			}
		}
		return OldDSPFiles;
	}
	catch (Exception e)
	{
		System.out.println(e);
		return null;
	}
}

public Vector ConvertVCPROJ(File pFile, String pClientName)
{
	Vector OldVCP = new Vector();
	FileErrors = new Vector();
	OMTarget Target = null;
	if (pFile.exists())
	{
		Target = ConvertVCPROJTarget(pFile, pClientName);
		if (Target != null)
		{
			OldVCP.addElement(new ConvertObj(Target, pFile, null));
		}
		else
		{
			FileErrors.addElement(pFile.getAbsolutePath());
		}
	}
	else
	{
		FileErrors.addElement(pFile.getAbsolutePath());
	}
	return OldVCP;
}


public OMTarget ConvertDSPTarget(File pFile, String pClientName)
{
try
	{
		String line;
		String TargetName = "";
		String AdditionalFlags="";
		String ProjName = pClientName;
		BufferedReader SubTargetInput = null;
		SubTargetInput = new BufferedReader(new FileReader(pFile));
		OMTarget Target = new OMTarget();
		Target.setOSPlatform("Windows");
		Target.setProject(ProjName);
		Target.setPhoneyTarget("N");
		Target.setAdditionalFlags(AdditionalFlags);
		Vector Dependencies = new Vector();
		Dependency dep = new Dependency();
		dep.setName(pFile.getName());
		dep.setDefines("");
		dep.setAdditionalFlags("");
		dep.setTaskName("");
		Dependencies.addElement(dep);

		int LineNumber = 0;
		while ((line = SubTargetInput.readLine()) != null)
		{
			line = line.trim();
			LineNumber++;
			if (line.compareTo("") == 0)
			{
				continue;
			}
			TargetName = "";
			if (LineNumber == 1)
			{
				//got me name
				StringTokenizer st = new StringTokenizer(line, "=");
				TargetName = st.nextToken();
				while (!TargetName.startsWith("\"")) 
					TargetName = st.nextToken();
				st = new StringTokenizer(TargetName, "\"");
				TargetName = st.nextToken();
				Target.setName(TargetName);
				continue;
			}
			else
			{
				//Target.Intermediate Directory = .name up to \
				int index = Target.getName().lastIndexOf("\\");
				if (index > 0)
				{
					Target.setIntDirectory(Target.getName().substring(0, index));
				}
				else
				{
					Target.setIntDirectory("");
				}
			}
			if (line.startsWith("# ADD CPP"))
			{
				//got build type and defines
				Target = SetBTandDefines(Target, line);
				continue;
			}
			if ((line.startsWith("LIB32")) && (line.endsWith("-lib")))
			{
				//got a static lib
				Target.setBuildType("MSVC Dynamic Link Lib Static");
			}
			if (line.startsWith("# ADD LINK32"))
			{
				StringTokenizer st = new StringTokenizer(line, " ");
				while (st.hasMoreTokens())
				{
					TargetName = st.nextToken();
					if ((TargetName.endsWith(".obj")) ||
						(TargetName.endsWith(".lib")))
					{				
						Dependency Dep = new Dependency();
						Dep.setName(TargetName);
						Dep.setDefines("");
						Dep.setAdditionalFlags("");
						Dep.setTaskName("");
						Dependencies.addElement(Dep);
					}
				}
			}
		}
		
		SubTargetInput.close();
			
		Dependency[] Deps = new Dependency[Dependencies.size()];
		Dependencies.toArray(Deps);
		Target.setDependencies(Deps);
		
		if (Target.getDefines() == null)
			Target.setDefines("");
		return Target;
	}
	catch (Exception e)
	{
		System.out.println(e);
	}
	return null;
}


public OMTarget ConvertVCPROJTarget(File pFile, String pClientName)
{
try
	{
		String line;
		String TargetName = "";
		String AdditionalFlags="";
		String ProjName = pClientName;
		BufferedReader TargetInput = null;
		TargetInput = new BufferedReader(new FileReader(pFile));
		OMTarget Target = new OMTarget();
		Target.setOSPlatform("Windows");
		Target.setProject(ProjName);
		Target.setPhoneyTarget("N");
		Target.setAdditionalFlags(AdditionalFlags);
		Vector Dependencies = new Vector();
		Dependency dep = new Dependency();
		dep.setName(pFile.getName());
		dep.setDefines("");
		dep.setAdditionalFlags("");
		dep.setTaskName("");
		Dependencies.addElement(dep);

		TargetName = "";
		while (((line = TargetInput.readLine()) != null) 
				&& (TargetName.compareTo("") == 0))
		{
			line = line.trim();
			if (line.compareTo("") == 0)
				continue;
			TargetName = "";
			if (line.startsWith("Name="))
			{
				//got me name
				int index = line.indexOf("=");
				if (index > 0)
				{
					TargetName = line.substring(index+1);
					if (TargetName.startsWith("\""))
						TargetName = TargetName.substring(1);
					if (TargetName.endsWith("\""))
						TargetName = TargetName.substring(0,TargetName.length()-1);
				}
				Target.setName(TargetName);
			}
		}
	
		int index = Target.getName().lastIndexOf("\\");
		if (index > 0)
		{
			Target.setIntDirectory(Target.getName().substring(0, index));
		}
		else
		{
			Target.setIntDirectory("");
		}
		TargetInput.close();
			
		Dependency[] Deps = new Dependency[Dependencies.size()];
		Dependencies.toArray(Deps);
		Target.setDependencies(Deps);
		
		if (Target.getDefines() == null)
			Target.setDefines("");

		return Target;
	}
	catch (Exception e)
	{
		System.out.println(e);
	}
	return null;
}


public File ConvertDSPFile(File DSPFile, OMTarget pTarget)
{
	//Create the new file
	try
	{
		String ProjectName;
		String TargetName;
		String TargetDir;
		String RebuildOpt = "clean all";
		String RelConfig = "om CFG=RELEASE";
		String DebugConfig = "om CFG=DEBUG";

		TargetName = pTarget.getName();
		int index = TargetName.lastIndexOf(".");
		if (index > 0)
		{
			ProjectName = (TargetName.substring(0,index));
		}
		else
		{
			ProjectName = TargetName;
		}
		index = TargetName.lastIndexOf("\\");
		if (index < 0)
		{
			TargetDir = "";
		}
		else
		{
			TargetDir = (TargetName.substring(0,index));
		}
		String line = "";
		
		BufferedReader ProjectReader = new BufferedReader(new FileReader(DSPFile));
		boolean foundFormatV = false;
		boolean foundGroup = false;
		int DSPFileType = -1;
		String GroupInfo = "";
		while ((line = ProjectReader.readLine()) != null)
		{
			line = line.trim();
			if (line.compareTo("") == 0)
			{
				continue;
			}
			if (foundFormatV == false)
			{
				if (line.indexOf("Format Version") > 0)
				{
					if (line.indexOf("5.00") > 0)
					{
						DSPFileType = 5;
						foundFormatV = true;
					}
					else if (line.indexOf("6.00") > 0)
					{
						foundFormatV = true;
						DSPFileType = 6;
					}
				}
				continue;
			}
			if ((line.startsWith("# Begin Group")) || (foundGroup))
			{
				if ((line.startsWith("# Begin Group")) && (foundGroup == false))
				{
					GroupInfo = GroupInfo + line + "|||";
					foundGroup = true;
				}
				else
				{
					if (foundGroup)
					{
							GroupInfo = GroupInfo + line + "|||";
					}
				}
			}
		}
		ProjectReader.close();
		String filename = DSPFile.getAbsolutePath();
		String newfilename = "";
		if ((filename.endsWith(".dsp")) ||
			(filename.endsWith(".DSP")))
		{
			newfilename = 
				filename.substring(0,filename.length()-3) +"old";
		}
		//rename the file
		File oldfile = new File(newfilename);
		if (!DSPFile.renameTo(oldfile))
		{
			return null;
		}

		//create new file and write in new stuff
		File newfile = new File(filename);
		PrintWriter NewFileOutput = new PrintWriter(new FileWriter(newfile));

		if (DSPFileType == 5)
		{
			NewFileOutput.println("# Microsoft Developer Studio Project File - "
								  +"Name=\""+ProjectName+"\" - Package Owner=<4>");
			NewFileOutput.println("# Microsoft Developer Studio Generated Build"
															+" File, Format Version 5.00");
			NewFileOutput.println("# ** DO NOT EDIT **");
			NewFileOutput.println("");
			NewFileOutput.println("# TARGTYPE \"Win32 (x86) External Target\" "
																 +"0x0106");
			NewFileOutput.println("");
			NewFileOutput.println("CFG="+ProjectName+" - Win32 Debug");
			NewFileOutput.println("!MESSAGE This is not a valid makefile. To "
								 +"build this project using NMAKE,");
			NewFileOutput.println("!MESSAGE use the Export Makefile command "
								  +"and run");
			NewFileOutput.println("!MESSAGE");
			NewFileOutput.println("!MESSAGE NMAKE /f \""+ProjectName+".mak\".");
			NewFileOutput.println("!MESSAGE");
			NewFileOutput.println("!MESSAGE You can specify a configuration "
								  +"when running NMAKE");
			NewFileOutput.println("!MESSAGE by defining the macro CFG on "
								  +"the command line. For example:");
			NewFileOutput.println("!MESSAGE");
			NewFileOutput.println("!MESSAGE NMAKE /f\""+ProjectName+".mak"
								  +"\" CFG=\""+ProjectName+ " - Win32 "
								  +"Debug\"");
			NewFileOutput.println("!MESSAGE");
			NewFileOutput.println("!MESSAGE Possible choices for configuration "
								  +"are:");
			NewFileOutput.println("!MESSAGE");
			NewFileOutput.println("!MESSAGE \""+ProjectName+" - Win32 Release\" "
								 +"(based on \"Win32 (x86) External Target\")");
			NewFileOutput.println("!MESSAGE \""+ProjectName+" - Win32 Debug\" "
								 +"(based on \"Win32 (x86) External Target\")");
			NewFileOutput.println("!MESSAGE");
			NewFileOutput.println("");
			NewFileOutput.println("# Begin Project");
			NewFileOutput.println("# PROP Scc_ProjName \"\"");
			NewFileOutput.println("# PROP Scc_LocalPath \"\"");
			NewFileOutput.println("");
			NewFileOutput.println("!IF  \"$(CFG)\" == \""+ProjectName
								  +" - Win32 Release\"");
			NewFileOutput.println("");
			NewFileOutput.println("# PROP BASE Use_Debug_Libraries 0");
			NewFileOutput.println("# PROP BASE Output_Dir \"Release\"");
			NewFileOutput.println("# PROP BASE Intermediate_Dir \"Release\"");
			NewFileOutput.println("# PROP BASE Cmd_Line "
								  +"\"NMAKE /f makefile.mak\"");
			NewFileOutput.println("# PROP BASE Rebuild_Opt \"/a\"");
			NewFileOutput.println("# PROP BASE Target_File \"makefile.exe\"");
			NewFileOutput.println("# PROP BASE Bsc_Name \"makefile.bsc\"");
			NewFileOutput.println("# PROP BASE Target_Dir \"\"");
			NewFileOutput.println("# PROP Use_Debug_Libraries 0");
			NewFileOutput.println("# PROP Output_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Intermediate_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Cmd_Line \""+RelConfig+"\"");
			NewFileOutput.println("# PROP Rebuild_Opt \""+RebuildOpt+"\"");
			NewFileOutput.println("# PROP Target_File \""+TargetName+"\"");
			NewFileOutput.println("# PROP Bsc_Name \""+ProjectName+".bsc\"");
			NewFileOutput.println("# PROP Target_Dir \"\"");
			NewFileOutput.println("");
			NewFileOutput.println("!ELSEIF  \"$(CFG)\" == \""+ProjectName
								  +" - Win32 Debug\"");
			NewFileOutput.println("");
			NewFileOutput.println("# PROP BASE Use_Debug_Libraries 1");
			NewFileOutput.println("# PROP BASE Output_Dir \"Debug\"");
			NewFileOutput.println("# PROP BASE Intermediate_Dir \"Debug\"");
			NewFileOutput.println("# PROP BASE Cmd_Line"
								  +" \"NMAKE /f makefile.mak\"");
			NewFileOutput.println("# PROP BASE Rebuild_Opt \"/a\"");
			NewFileOutput.println("# PROP BASE Target_File \"makefile.exe\"");
			NewFileOutput.println("# PROP BASE Bsc_Name \"makefile.bsc\"");
			NewFileOutput.println("# PROP BASE Target_Dir \"\"");
			NewFileOutput.println("# PROP Use_Debug_Libraries 1");
			NewFileOutput.println("# PROP Output_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Intermediate_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Cmd_Line \""+DebugConfig+"\"");
			NewFileOutput.println("# PROP Rebuild_Opt \""+RebuildOpt+"\"");
			NewFileOutput.println("# PROP Target_File \""+TargetName+"\"");
			NewFileOutput.println("# PROP Bsc_Name \""+ProjectName+".bsc\"");
			NewFileOutput.println("# PROP Target_Dir \"\"");
			NewFileOutput.println("");
			NewFileOutput.println("!ENDIF");
			NewFileOutput.println("");
			NewFileOutput.println("# Begin Target");
			NewFileOutput.println("");
			NewFileOutput.println("# Name \""+ProjectName+" - Win32 Release\"");
			NewFileOutput.println("# Name \""+ProjectName+" - Win32 Debug\"");
		}
		else if (DSPFileType == 6)
		{
			NewFileOutput.println("# Microsoft Developer Studio Project File - "
								  +"Name=\""+ProjectName+"\" - Package Owner=<4>");
			NewFileOutput.println("# Microsoft Developer Studio Generated Build"
															+" File, Format Version 6.00");
			NewFileOutput.println("# ** DO NOT EDIT **");
			NewFileOutput.println("");
			NewFileOutput.println("# TARGTYPE \"Win32 (x86) External Target\" "
																 +"0x0106");
			NewFileOutput.println("");
			NewFileOutput.println("CFG="+ProjectName+" - Win32 Debug");
			NewFileOutput.println("!MESSAGE This is not a valid makefile. To "
								 +"build this project using NMAKE,");
			NewFileOutput.println("!MESSAGE use the Export Makefile command "
								  +"and run");
			NewFileOutput.println("!MESSAGE ");
			NewFileOutput.println("!MESSAGE NMAKE /f \""+ProjectName+".mak\".");
			NewFileOutput.println("!MESSAGE ");
			NewFileOutput.println("!MESSAGE You can specify a configuration "
								  +"when running NMAKE");
			NewFileOutput.println("!MESSAGE by defining the macro CFG on "
								  +"the command line. For example:");
			NewFileOutput.println("!MESSAGE ");
			NewFileOutput.println("!MESSAGE NMAKE /f \""+ProjectName+".mak"
								  +"\" CFG=\""+ProjectName+ " - Win32 "
								  +"Debug\"");
			NewFileOutput.println("!MESSAGE ");
			NewFileOutput.println("!MESSAGE Possible choices for configuration "
								  +"are:");
			NewFileOutput.println("!MESSAGE ");
			NewFileOutput.println("!MESSAGE \""+ProjectName+" - Win32 Release\" "
							 +"(based on \"Win32 (x86) External Target\")");
			NewFileOutput.println("!MESSAGE \""+ProjectName+" - Win32 Debug\" "
							 +"(based on \"Win32 (x86) External Target\")");
			NewFileOutput.println("!MESSAGE ");
			NewFileOutput.println("");
			NewFileOutput.println("# Begin Project");
			NewFileOutput.println("# PROP AllowPerConfigDependencies 0");
			NewFileOutput.println("# PROP Scc_ProjName \"\"");
			NewFileOutput.println("# PROP Scc_LocalPath \"\"");
			NewFileOutput.println("CPP=cl.exe");
			NewFileOutput.println("MTL=midl.exe");
			NewFileOutput.println("RSC=rc.exe");
			NewFileOutput.println("");
			NewFileOutput.println("!IF  \"$(CFG)\" == \""+ProjectName
								  +" - Win32 Release\"");
			NewFileOutput.println("");
			NewFileOutput.println("# PROP BASE Use_MFC 0");
			NewFileOutput.println("# PROP BASE Use_Debug_Libraries 0");
			NewFileOutput.println("# PROP BASE Output_Dir \"Release\"");
			NewFileOutput.println("# PROP BASE Intermediate_Dir \"Release\"");
			NewFileOutput.println("# PROP BASE Cmd_Line \"NMAKE /f makefile.mak\"");
			NewFileOutput.println("# PROP BASE Rebuild_Opt \"/a\"");
			NewFileOutput.println("# PROP BASE Target_File \"makefile.exe\"");
			NewFileOutput.println("# PROP BASE Bsc_Name \"makefile.bsc\"");
			NewFileOutput.println("# PROP BASE Target_Dir \"\"");
			NewFileOutput.println("# PROP Use_Debug_Libraries 0");
			NewFileOutput.println("# PROP Output_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Intermediate_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Cmd_Line \""+RelConfig+"\"");
			NewFileOutput.println("# PROP Rebuild_Opt \""+RebuildOpt+"\"");
			NewFileOutput.println("# PROP Target_File \""+TargetName+"\"");
			NewFileOutput.println("# PROP Bsc_Name \""+ProjectName+".bsc\"");
			NewFileOutput.println("# PROP Target_Dir \"\"");
			NewFileOutput.println("");
			NewFileOutput.println("!ELSEIF  \"$(CFG)\" == \""+ProjectName
								  +" - Win32 Debug\"");
			NewFileOutput.println("");
			NewFileOutput.println("# PROP BASE Use_MFC 0");
			NewFileOutput.println("# PROP BASE Use_Debug_Libraries 1");
			NewFileOutput.println("# PROP BASE Output_Dir \"Debug\"");
			NewFileOutput.println("# PROP BASE Intermediate_Dir \"Debug\"");
			NewFileOutput.println("# PROP BASE Cmd_Line \"NMAKE /f makefile.mak\"");
			NewFileOutput.println("# PROP BASE Rebuild_Opt \"/a\"");
			NewFileOutput.println("# PROP BASE Target_File \"makefile.exe\"");
			NewFileOutput.println("# PROP BASE Bsc_Name \"makefile.bsc\"");
			NewFileOutput.println("# PROP BASE Target_Dir \"\"");
			NewFileOutput.println("# PROP Use_Debug_Libraries 1");
			NewFileOutput.println("# PROP Output_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Intermediate_Dir \""+TargetDir+"\"");
			NewFileOutput.println("# PROP Cmd_Line \""+DebugConfig+"\"");
			NewFileOutput.println("# PROP Rebuild_Opt \""+RebuildOpt+"\"");
			NewFileOutput.println("# PROP Target_File \""+TargetName+"\"");
			NewFileOutput.println("# PROP Bsc_Name \""+ProjectName+".bsc\"");
			NewFileOutput.println("# PROP Target_Dir \"\"");
			NewFileOutput.println("");
			NewFileOutput.println("!ENDIF");
			NewFileOutput.println("");
			NewFileOutput.println("# Begin Target");
			NewFileOutput.println("");
			NewFileOutput.println("# Name \""+ProjectName+" - Win32 Release\"");
			NewFileOutput.println("# Name \""+ProjectName+" - Win32 Debug\"");
		}
		StringTokenizer st = new StringTokenizer(GroupInfo, "|||");
		while (st.hasMoreTokens())
		{
			String Line = st.nextToken();
			if (Line.startsWith("# Begin"))
			{
				NewFileOutput.println(Line);
				NewFileOutput.println("");
			}
			else
			{
				NewFileOutput.println(Line);
			}
		}
		NewFileOutput.close();
		return newfile;
	}
	catch (Exception e)
	{
		System.out.println(e);
	}
	return null;
}

public File ConvertVCPROJFile(File VCProjFile, OMTarget pTarget)
{
	File newfile = null;
	try
	{
		String line = "";
		String filename = VCProjFile.getAbsolutePath();
		String newfilename = "";
		if (filename.endsWith(".vcproj"))
		{
			newfilename = 
				filename.substring(0,filename.length()-6) +"old";
		}
		//rename the file
		File oldfile = new File(newfilename);
		if (VCProjFile.renameTo(oldfile))
		{
			//create new file and write in new stuff
			newfile = new File(filename);
			PrintWriter NewFileOutput = new PrintWriter(new FileWriter(newfile));
			BufferedReader ProjectReader = new BufferedReader(new FileReader(oldfile));

			while ((line = ProjectReader.readLine()) != null)
			{
				if (line.indexOf("<Configurations>") >= 0)	//skip the existing configurations
				{
					boolean found = true;
					while (((line = ProjectReader.readLine()) != null) && (found))
					{
						if (line.indexOf("</Configurations>") >= 0)
						{
							found = false;
						}
					}
					NewFileOutput.println("<Configurations>");
					NewFileOutput.println("\t\t<Configuration");
					NewFileOutput.println("\t\t\tName=\"Release|Win32\"");
					NewFileOutput.println("\t\t\tOutputDirectory=\"\"");
					NewFileOutput.println("\t\t\tIntermediateDirectory=\""+pTarget.getIntDirectory()+"\"");
					NewFileOutput.println("\t\t\tConfigurationType=\"0\"");
					NewFileOutput.println("\t\t\tATLMinimizesCRunTimeLibraryUsage=\"FALSE\">");
					NewFileOutput.println("\t\t\t<Tool");
					NewFileOutput.println("\t\t\t\tName=\"VCNMakeTool\"");
					NewFileOutput.println("\t\t\t\tBuildCommandLine=\"om -f .\\makefile.mak CFG=RELEASE -C ..\"");
					NewFileOutput.println("\t\t\t\tReBuildCommandLine=\"om -f .\\makefile.mak CFG=RELEASE -C .. clean all\"");
					NewFileOutput.println("\t\t\t\tCleanCommandLine=\"om -f .\\makefile.mak CFG=RELEASE -C .. clean\"");
					NewFileOutput.println("\t\t\t\tOutput=\""+pTarget.getName()+"\"/>");
					NewFileOutput.println("\t\t</Configuration>");
					NewFileOutput.println("\t\t<Configuration");
					NewFileOutput.println("\t\t\tName=\"Debug|Win32\"");
					NewFileOutput.println("\t\t\tOutputDirectory=\"\"");
					NewFileOutput.println("\t\t\tIntermediateDirectory=\""+pTarget.getIntDirectory()+"\"");
					NewFileOutput.println("\t\t\tConfigurationType=\"0\"");
					NewFileOutput.println("\t\t\tATLMinimizesCRunTimeLibraryUsage=\"FALSE\">");
					NewFileOutput.println("\t\t\t<Tool");
					NewFileOutput.println("\t\t\t\tName=\"VCNMakeTool\"");
					NewFileOutput.println("\t\t\t\tBuildCommandLine=\"om -f .\\makefile.mak CFG=DEBUG -C ..\"");
					NewFileOutput.println("\t\t\t\tReBuildCommandLine=\"om -f .\\makefile.mak CFG=DEBUG -C .. clean all\"");
					NewFileOutput.println("\t\t\t\tCleanCommandLine=\"om -f .\\makefile.mak CFG=DEBUG -C .. clean\"");
					NewFileOutput.println("\t\t\t\tOutput=\""+pTarget.getName()+"\"/>");
					NewFileOutput.println("\t\t</Configuration>");
					NewFileOutput.println("\t</Configurations>");
				}
				int index = line.indexOf("Keyword=");
				int index1 = line.indexOf("<Tool");
				if (index >= 0)			//keyword line
				{
					if (line.endsWith(">"))
					{
						NewFileOutput.println("Keyword=\"MakeFileProj\">");
					}
					else
					{
						NewFileOutput.println("Keyword=\"MakeFileProj\"");
					}
				}
				else if (index1 >= 0)	//this is the start of the tool
				{
					boolean found = false;
					do
					{
						int index2 = line.indexOf("Name=");
						if (index2 >= 0)
						{
							//replace the tool name
							found = true;
							NewFileOutput.println("\t\t\t\t\t\tName=\"VCNMakeTool\"");
						}
						else
						{
							NewFileOutput.println(line);
						}
					}
					while ((!found) && ((line = ProjectReader.readLine()) != null));
				}
				else
				{
					NewFileOutput.println(line);
				}
			}
			NewFileOutput.close();
			ProjectReader.close();
		}
	}
	catch (Exception e)
	{
		System.out.println(e);
		newfile = null;
	}
	return newfile;
}


public OMTarget SetBTandDefines(OMTarget pTarget, String pData)
{
	long lBTflags = 0;
	String Defines="";
	
	StringTokenizer st = new StringTokenizer(pData, " ");
	while (st.hasMoreTokens())
	{
		String FlagInfo = st.nextToken();
		String DefInfo = "";
		if (FlagInfo.startsWith("/D"))
		{	
			//strip everything until a space after the first /D
			if (FlagInfo.length() == 2)
			{
				//the def is after the /D by white space
				FlagInfo = st.nextToken();
			}
			else
			{
				FlagInfo = FlagInfo.substring(2);
			}
			int index = FlagInfo.indexOf("\"");
			if (index >= 0)
			{
				DefInfo = FlagInfo.substring(index+1,FlagInfo.length()-1);
			}
			else
			{
				index = FlagInfo.indexOf(" ");
				if (index >= 0)
				{
					DefInfo = FlagInfo.substring(index+1);
				}
				else
				{
					DefInfo = FlagInfo;
				}
			}
			if (DefInfo.compareTo("") != 0)
			{
				StringTokenizer sysDefs = new StringTokenizer(SysDef, " ");
				//do comparison and if not found in list output to def
				boolean foundit = true;
				while ((sysDefs.hasMoreTokens()) && (foundit))
				{
  					if (DefInfo.compareToIgnoreCase(sysDefs.nextToken()) == 0)
					{
						foundit = false;
					}
				}
				if (foundit)
				{
					Defines = Defines+"\""+DefInfo+"\"";
				}
				//check for certain WIN32 variables too
				if (DefInfo.compareTo("_WINDOWS") == 0)
					lBTflags = lBTflags | WINDOWS;
				if (DefInfo.compareTo("_CONSOLE") == 0)
					lBTflags = lBTflags | CONSOLE;
				if (DefInfo.compareTo("_AFXDLL") == 0)
					lBTflags = lBTflags | AFXDLL;
				if (DefInfo.compareTo("_AFXEXT") == 0)
					lBTflags = lBTflags | AFXEXT;
				if (DefInfo.compareTo("_WINDLL") == 0)
					lBTflags = lBTflags | WINDLL;
			}
		}
		else if (FlagInfo.startsWith("/YX"))		//precompiled headers
		{
			lBTflags = lBTflags | YX;
		}
		else if (FlagInfo.startsWith("/Yu"))
		{
			lBTflags = lBTflags | YU;
		}
		else if ((FlagInfo.startsWith("/MD")) || (FlagInfo.startsWith("/MDd")))
		{
			lBTflags = lBTflags | MD;
		}
		else if ((FlagInfo.startsWith("/MT")) || (FlagInfo.startsWith("/MTd")))
		{
			lBTflags = lBTflags | MT;
		}
		else if ((FlagInfo.startsWith("/ML")) || (FlagInfo.startsWith("/MLd")))
		{
			lBTflags = lBTflags | ML;
		}
	}
	//got all flags now set them in target
	pTarget.setDefines(Defines);
	
	if (lBTflags == 0x129)
	{
		pTarget.setBuildType("MFC AppWizard Exe Shared");
	}
	else if (lBTflags == 0x148)
	{
		pTarget.setBuildType("MFC AppWizard Exe Static");
	}
	else if (lBTflags == 0x12D)
	{
		pTarget.setBuildType("MFC AppWizard Dll Shared");
	}
	else if (lBTflags == 0x14C)
	{
		pTarget.setBuildType("MFC AppWizard Dll Static");
	}
	else if (lBTflags == 0x12F)
	{
		pTarget.setBuildType("MFC AppWizard Extended Dll Shared");
	}
	else if (lBTflags == 0x135)
	{
		pTarget.setBuildType("ISAPI Extended Wizard Dll Shared");
	}
	else if (lBTflags == 0x154)
	{
		pTarget.setBuildType("ISAPI Extended Wizard Dll Static");
	}
	else if (lBTflags == 0x290)
	{
		pTarget.setBuildType("MSVC Console Static");
	}
	else if (lBTflags == 0x150)
	{
		pTarget.setBuildType("MSVC Dynamic Link Lib Static");
	}
	else if (lBTflags == 0x130)
	{
		pTarget.setBuildType("MSVC Dynamic Link Lib Shared");
	}
	else if (lBTflags == 0x190)
	{
		pTarget.setBuildType("MSVC Static Library");
	}
	else if (lBTflags == 0x53D)
	{
		pTarget.setBuildType("MSVC OLE Control");
	}
	return pTarget;
}

	public Vector getErrors()
	{
		if (FileErrors == null || FileErrors.size() <= 0)
		{
			return null;
		}
		else
		{
			return FileErrors;
		}
	}
public static class ConvertObj
{
	public OMTarget target;
	public File oldFile;
	public File newFile;
	
	public ConvertObj()
	{
	}
	
	public ConvertObj(OMTarget pTarget, File pOldFile, File pNewFile)
	{
		target = pTarget;
		oldFile = pOldFile;
		newFile = pNewFile;
	}
}
}
