package cbge.data;

import cbge.CBError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stores the registered objects as named states, &lt;root&gt;/&lt;name&gt;.cbs. All of them go into one
 * object stream, so an object that two of them share stays one object when loaded.
 */
public class CBMemory
{
private static String root = ".";
private static HashMap<String, Object> objects = new HashMap<String, Object>();
private static HashMap<String, Consumer<Object>> setters = new HashMap<String, Consumer<Object>>();

public static void setRoot(String root)
{
CBMemory.root = root;
}

/**
 * Registers the object under the name; {@link #load(String)} hands the object read for that name
 * to the setter. The object may be null until then.
 */
@SuppressWarnings("unchecked")
public static <T> void registry(String name, T object, Consumer<T> setter)
{
objects.put(name, object);
setters.put(name, (Consumer<Object>) setter);
}

public static void save(String name)
{
new File(root).mkdirs();

try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(root, name + ".cbs"))))
{
out.writeObject(objects);
}
catch (IOException e)
{
CBError.error("cbge.data.CBMemory.save(String): IOException", e);
}

}

/**
 * Each object read takes the place of the registered one, so the next save stores it.
 */
public static void load(String name)
{
try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(root, name + ".cbs"))))
{
@SuppressWarnings("unchecked")
Map<String, Object> read = (Map<String, Object>) in.readObject();

for (Map.Entry<String, Object> e:read.entrySet())
	if (setters.containsKey(e.getKey()))
		{
		objects.put(e.getKey(), e.getValue());
		setters.get(e.getKey()).accept(e.getValue());
		}

}
catch (IOException | ClassNotFoundException e)
{
CBError.error("cbge.data.CBMemory.load(String): " + e.getClass().getSimpleName(), e);
}

}

/**
 * The names of the states stored in the root.
 */
public static String[] saveList()
{
return CBStream.fileList(root, ".cbs");
}

}
