package cbge.data;

import cbge.CBError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class CBStream
{

public static String[] fileList(String folder, String ending)
{
return fileList(folder, ending, false);
}

/**
 * The names, without the ending, of the files in the folder that end with it, in name order. A
 * missing folder gives an empty list, or is made first when create is true.
 */
public static String[] fileList(String folder, String ending, boolean create)
{
File dir = new File(folder);

if (create)
	dir.mkdirs();

String[] names = dir.list((d, name) -> name.endsWith(ending));

if (names == null)
	return new String[0];

Arrays.sort(names);

for (int i = 0; i < names.length; i++)
	names[i] = names[i].substring(0, names[i].length() - ending.length());

return names;
}

/**
 * Copies the file into the folder under its own name. An existing file there is replaced.
 */
public static void copyFile(String file, String folder)
{
File f = new File(file);

try
{
Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
}
catch (IOException e)
{
CBError.error("cbge.data.CBStream.copyFile(String, String): IOException", e);
}

}

}
