// Stand-in for the runtime's ImageWrapper: a JavaFX image that can be written as PNG.
package anywheresoftware.b4j.objects;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;

public class ImageWrapper extends AbsObjectWrapper<Image> {
	/** Writes the image to out as PNG (pixels copied into an AWT image, as JavaFX has no writer). */
	public void WriteToStream(OutputStream out) throws IOException {
		Image img = getObject();
		int w = (int) img.getWidth(), h = (int) img.getHeight();
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		PixelReader pr = img.getPixelReader();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				bi.setRGB(x, y, pr.getArgb(x, y));
		ImageIO.write(bi, "png", out);
		out.flush();
	}
}
