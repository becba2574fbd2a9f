// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Enables and disables plugins and passes events to their listeners.
 */
public class PluginManager {

    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /**
     * Runs onDisable, then drops the plugin's listeners and tasks. A disabled plugin stays so.
     */
    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.setEnabled(false);
            handlers.removeIf(handler -> handler.plugin == plugin);
            plugin.getServer().cancelTasks(plugin);
        }
    }

    /**
     * Registers each @EventHandler method of the listener that takes one event.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /**
     * Calls, in the order they were registered, each handler whose parameter type accepts the
     * event.
     */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e.getCause());
                }
            }
        }
    }
}
