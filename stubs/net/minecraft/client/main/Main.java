/*
 * Unlike the game's entry point, which parses named launch options and hands control to the
 * client's loop until the window closes, this takes only positional arguments and stops after a
 * fixed number of frames.
 */
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Map;

import net.minecraft.*;

/**
 * Stand-in for the game's start: places the signs that a text file lists, runs frames at about 60 a second, prints
 * what the last frame drew, then leaves the world. Arguments: the sign file, then the number of frames (60).
 */
public class Main {

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] head = line.trim().split("\\s+");
            if (line.isBlank() || head[0].startsWith("#")) continue;
            if (head[0].equals("camera")) {
                client.field_1773.method_19418().position = new class_243(Double.parseDouble(head[1]), Double.parseDouble(head[2]), Double.parseDouble(head[3]));
            } else {
                client.world.add(place(line));
            }
        }
        int frames = args.length > 1 ? Integer.parseInt(args[1]) : 60;
        for (int i = 0; i < frames; i++) {
            client.method_1523(true);
            Thread.sleep(16);
        }
        System.out.println("The last of " + frames + " frames drew:");
        for (class_4588 draw : client.lastFrame.draws) print(draw, client.method_1531().textures.get(draw.layer.texture()));
        client.method_55505();
        System.out.println("After leaving the world, the textures registered are " + client.method_1531().textures.keySet());
    }

    /** A sign from one line of the file: KIND X Y Z ROTATION-OR-FACING COLOUR GLOWING | 4 front lines | 4 back lines. */
    public static class_11971 place(String line) {
        String[] parts = line.split("\\|", -1);
        String[] head = parts[0].trim().split("\\s+");
        class_2248 block = switch (head[0]) {
            case "standing" -> new class_2508();
            case "wall" -> new class_2551();
            case "ceiling_hanging" -> new class_7713();
            case "wall_hanging" -> new class_7715();
            default -> new class_2248();
        };
        class_11971 state = new class_11971();
        state.field_62673 = new class_2338(Integer.parseInt(head[1]), Integer.parseInt(head[2]), Integer.parseInt(head[3]));
        state.field_62674 = new class_2680(block, block instanceof class_2551 || block instanceof class_7715
                ? Map.of(class_2741.field_12481, class_2350.values()[List.of("north", "south", "west", "east").indexOf(head[4])])
                : block.getClass() == class_2248.class ? Map.of() : Map.of(class_2741.field_12532, Integer.parseInt(head[4])));
        state.field_62676 = 0xF00000; // daylight: sky light 15, block light 0
        class_1767 color = new class_1767(Integer.parseInt(head[5], 16));
        state.field_62739 = side(parts, 1, color, Boolean.parseBoolean(head[6]));
        state.field_62740 = side(parts, 5, color, Boolean.parseBoolean(head[6]));
        return state;
    }

    private static class_8242 side(String[] parts, int first, class_1767 color, boolean glowing) {
        class_2561[] lines = new class_2561[4];
        for (int i = 0; i < 4; i++) lines[i] = class_2561.method_30163(first + i < parts.length ? parts[first + i].trim() : "");
        return new class_8242(lines, color, glowing);
    }

    /** One draw: its layer, its vertices and, for a registered texture, the region it samples as uploaded. */
    private static void print(class_4588 draw, class_1043 texture) {
        System.out.println(draw.layer.name() + (draw.layer.texture() == null ? "" : " with " + draw.layer.texture()));
        for (class_4588.Vertex v : draw.vertices) {
            System.out.printf("  at (%.3f, %.3f, %.3f)", v.pos.x, v.pos.y, v.pos.z);
            if (v.normal != null) System.out.printf(" uv (%.4f, %.4f) light 0x%06X normal (%.0f, %.0f, %.0f)", v.u, v.v, v.light, v.normal.x, v.normal.y, v.normal.z);
            System.out.println();
        }
        if (texture == null) return;
        if (texture.uploaded == null) { System.out.println("  (not uploaded)"); return; }
        int width = texture.image.method_4307(), height = texture.image.method_4323();
        DoubleSummaryStatistics u = draw.vertices.stream().mapToDouble(v -> v.u).summaryStatistics();
        DoubleSummaryStatistics v = draw.vertices.stream().mapToDouble(vertex -> vertex.v).summaryStatistics();
        for (int y = (int) Math.round(v.getMin() * height); y < Math.round(v.getMax() * height); y++) {
            StringBuilder row = new StringBuilder("  |");
            for (int x = (int) Math.round(u.getMin() * width); x < Math.round(u.getMax() * width); x++) {
                row.append(texture.uploaded[x + y * width] >>> 24 != 0 ? '#' : ' ');
            }
            System.out.println(row.append('|'));
        }
    }
}
