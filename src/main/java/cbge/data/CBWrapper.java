package cbge.data;

import cbge.CBError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs the files of a folder into one package, a zip stream whose bytes are combined with the key.
 */
public class CBWrapper
{
private static byte[] key = {0};

public static void setKey(String key)
{
CBWrapper.key = key.getBytes(StandardCharsets.UTF_8);
}

/**
 * Combines each byte with the key, repeated. Applied twice, it gives back the bytes.
 */
private static byte[] code(byte[] data)
{
for (int i = 0; i < data.length; i++)
	data[i] ^= key[i % key.length];

return data;
}

/**
 * Packs every file of &lt;folder&gt;/&lt;name&gt; into &lt;folder&gt;/&lt;name&gt;.cbp. With delete, the folder is
 * removed afterwards.
 */
public static void wrapp(String folder, String name, boolean delete)
{
File dir = new File(folder, name);
ByteArrayOutputStream bytes = new ByteArrayOutputStream();

try (ZipOutputStream zip = new ZipOutputStream(bytes))
{
for (File f:dir.listFiles())
	if (f.isFile())
		{
		zip.putNextEntry(new ZipEntry(f.getName()));
		zip.write(Files.readAllBytes(f.toPath()));
		zip.closeEntry();
		}

zip.close();
Files.write(new File(folder, name + ".cbp").toPath(), code(bytes.toByteArray()));

if (delete)
	{
	for (File f:dir.listFiles())
		f.delete();

	dir.delete();
	}

}
catch (IOException e)
{
CBError.error("cbge.data.CBWrapper.wrapp(String, String, boolean): IOException", e);
}

}

/**
 * Unpacks &lt;folder&gt;/&lt;name&gt;.cbp into the folder &lt;folder&gt;/&lt;name&gt;. With delete, the package is
 * removed afterwards.
 */
public static void dewrapp(String folder, String name, boolean delete)
{
File dir = new File(folder, name), paket = new File(folder, name + ".cbp");
dir.mkdirs();

try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(code(Files.readAllBytes(paket.toPath())))))
{
for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry())
	Files.write(new File(dir, new File(e.getName()).getName()).toPath(), zip.readAllBytes());

}
catch (IOException e)
{
CBError.error("cbge.data.CBWrapper.dewrapp(String, String, boolean): IOException", e);
}

if (delete)
	paket.delete();

}

}
