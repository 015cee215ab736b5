/*
 * Looks up classpath resources relative to this class, returning either an input stream for a path
 * or a File built from its URL.
 */
package commodore;

import java.io.File;
import java.io.InputStream;
import java.net.URI;

public class ResourceLoader {
	public static InputStream load(String filePath){
		InputStream input = ResourceLoader.class.getResourceAsStream(filePath);
		// A missing resource falls back to the stream for "/" instead of returning null directly.
		if (input == null) input=ResourceLoader.class.getResourceAsStream("/");
		return input;
	}
	
	public static File loadFont(String filePath){
	    return new File(URI.create(ResourceLoader.class.getResource(filePath).toString()));
	}
}
