// Stand-in for Forge's event bus: registers @SubscribeEvent methods and posts by type, priority and cancellation (not the real class).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, EventPriority priority, boolean receiveCanceled, long order,
                            Consumer<Event> action) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long registered;

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method that is static when an instance is registered, or not
            // static when a Class is, is silently skipped here; Forge throws
            // IllegalArgumentException for such a method.
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                throw new IllegalArgumentException(method + " must take exactly one Event");
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            add(target, parameters[0], subscribe.priority(), subscribe.receiveCanceled(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException error) {
                    Throwable cause = error.getCause();
                    if (cause instanceof RuntimeException runtime) throw runtime;
                    if (cause instanceof Error fatal) throw fatal;
                    // A checked exception thrown by a handler comes out wrapped in a
                    // RuntimeException here, while Forge's generated handlers pass it on
                    // unwrapped.
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException error) {
                    throw new IllegalStateException(error);
                }
            });
            found = true;
        }
        if (!found) {
            throw new IllegalArgumentException(type.getName() + " has no " + (statics ? "static" : "instance")
                    + " @SubscribeEvent methods");
        }
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.owner() == target);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type,
                                              Consumer<T> listener) {
        add(listener, type, priority, receiveCanceled, event -> listener.accept((T) event));
    }

    private synchronized void add(Object owner, Class<?> type, EventPriority priority, boolean receiveCanceled,
                                  Consumer<Event> action) {
        listeners.add(new Listener(owner, type, priority, receiveCanceled, registered++, action));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener listener : listeners) {
            if (listener.type().isInstance(event)) matching.add(listener);
        }
        matching.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
        for (Listener listener : matching) {
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            listener.action().accept(event);
        }
        return event.isCanceled();
    }
}
