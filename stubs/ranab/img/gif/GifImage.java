// Stand-in for ranab.img.gif.GifImage: an image to draw on, encoded as GIF by ImageIO's writer.
package ranab.img.gif;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifImage {

   private final BufferedImage image;

   public GifImage(int width, int height) {
      image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, width, height);
      g.dispose();
   }

   public Graphics getGraphics() {
      return image.getGraphics();
   }

   public void encode(OutputStream out) throws IOException {
      if(!ImageIO.write(image, "gif", out)) {
         throw new IOException("No GIF writer");
      }
   }
}
