package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/** Stand-in for the game client: the game thread's task queue, the placed signs and the frame that draws them. */
public class class_310 implements Executor {
    private static class_310 instance;

    public final class_757 field_1773 = new class_757();
    /** The world's signs and other blocks, drawn each frame. */
    public final List<class_11971> world = new ArrayList<>();
    /** What the last frame drew. */
    public class_11659 lastFrame = new class_11659();
    private final class_1060 textureManager = new class_1060();
    private final class_10529 signRenderer = new class_10529();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1060 method_1531() { return textureManager; }

    /** Queues a task for the game thread. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** One frame: runs the queued tasks, then draws every placed block through the sign renderer. */
    public void method_1523(boolean tick) {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        class_11659 queue = new class_11659();
        class_4587 matrices = new class_4587();
        for (class_11971 state : world) {
            matrices.method_22903();
            matrices.method_22904(state.field_62673.method_10263(), state.field_62673.method_10264(), state.field_62673.method_10260());
            signRenderer.method_65820(state, matrices, queue, new class_12075());
            matrices.method_22909();
        }
        lastFrame = queue;
    }

    /** Leaves the world. */
    public void method_55505() { world.clear(); }
}
