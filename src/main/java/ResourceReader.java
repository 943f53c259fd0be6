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
		int availableBytes = dataStream.available();
		// The buffer is three bytes short of what is available, because those bytes are read and
		// dropped below.
		byte[] buf = new byte[availableBytes - 3];
		
		// skip bom
		dataStream.read();
		dataStream.read();
		dataStream.read();
		
		// A single read call may fill fewer bytes than the buffer length; the rest stays zero.
		dataStream.read(buf);
		return new String(buf, "UTF-8");
	}
}
