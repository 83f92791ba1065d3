/*
 * Stand-in for the bell device's screen, which can't be had here: remote_screen.php answers with a
 * PNG that this class draws of what such a screen would show (the institution's name, its current
 * timetable and the time). It is a plain picture, not the device's own display.
 */
package com.syroria.stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

final class RemoteScreen {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private RemoteScreen() {}

    static byte[] render(String instName, String timetable) throws IOException {
        BufferedImage img = new BufferedImage(480, 272, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x12, 0x3E, 0x78));
        g.fillRect(0, 0, 480, 272);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(instName, 20, 50);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
        g.drawString("Timetable: " + timetable, 20, 100);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
        g.drawString(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), 20, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
