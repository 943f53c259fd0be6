import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader {
	
	private DataInputStream dataStream = null;
	private InputStream rawStream = null;
	
	public ResourceReader(String path) {
		rawStream = this.getClass().getResourceAsStream(path);
		dataStream = new DataInputStream(rawStream);
	}
	
	public final void close() throws IOException {
		dataStream.close();
	}
	
	public final String readUtf8() throws IOException {
		// available() may report less than the whole stream, so the text is read to its end.
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		
		// skip bom
		dataStream.read();
		dataStream.read();
		dataStream.read();
		
		int count;
		while ((count = dataStream.read(buf)) > 0) {
			text.write(buf, 0, count);
		}
		return new String(text.toByteArray(), "UTF-8");
	}
}
