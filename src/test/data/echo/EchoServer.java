package echo;

import org.garrodex.annotations.Copy;

public class EchoServer implements Echo {
	public String echo(@Copy String text) {
		return text;
	}
}
