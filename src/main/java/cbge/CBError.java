/*
 * Appends an error message to ErrorLog.txt, plus any exception's class, message and stack frames,
 * then asks whether to continue; answering no exits the process.
 */
package cbge;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CBError
{

public static void error(String error, Exception e)
{
	try(BufferedWriter writer = new BufferedWriter(new FileWriter("ErrorLog.txt", true)))
	{
	
	writer.write(error);
	writer.newLine();
	
	if(e != null)
		{
		writer.write("\t"+e.getClass().getName()+": "+e.getMessage());
		writer.newLine();
		
		for(StackTraceElement line:e.getStackTrace())
			{
			int lineNumber=line.getLineNumber();
			// A negative line number (unknown or native frame) is replaced by a tab, keeping the
			// columns aligned.
			writer.write(((lineNumber<0)?"\t":lineNumber)+"\t"+line.getClassName()+"."+line.getMethodName());
			writer.newLine();
			}
		}
		
	}
	catch(IOException io)
	{
	JOptionPane.showMessageDialog(null, "cbge.CBException.error(String, Exception): IO Exception");
	}
	
	// Closing the dialog returns CLOSED_OPTION, so the program continues.
	if(JOptionPane.showConfirmDialog(null, error, "Fortfahren?", JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
	System.exit(0);
}

public static void error(String error)
{
error(error, null);
}

}
