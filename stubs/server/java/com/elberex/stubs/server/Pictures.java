// Server stand-in: the pictures that the stand-in's seeds name, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Server stand-in (stubs/server): the seeded pictures, each served as a small PNG of its seeded
 * colour ("#rrggbb").
 */
final class Pictures {

    private Pictures() {
    }

    /** A PNG of the size, all of the colour. */
    static byte[] png(String colour, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(colour));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** The PNG of the picture that the seed names by this url (an object with its "url" and "color"), or null. */
    static byte[] named(JsonElement seed, String url) {
        if (seed.isJsonArray()) {
            for (JsonElement element : seed.getAsJsonArray()) {
                byte[] png = named(element, url);
                if (png != null) return png;
            }
        } else if (seed.isJsonObject()) {
            JsonObject object = seed.getAsJsonObject();
            if (object.has("color") && object.has("url") && object.get("url").getAsString().equals(url)) {
                return png(object.get("color").getAsString(), 64, 48);
            }
            for (String key : object.keySet()) {
                byte[] png = named(object.get(key), url);
                if (png != null) return png;
            }
        }
        return null;
    }
}
