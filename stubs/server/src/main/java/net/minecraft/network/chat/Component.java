// Stand-in for Minecraft's own chat component, which Paper keeps in item meta and which Adventure's
// MinecraftComponentSerializer finds by reflection: here it holds the component's JSON text.
package net.minecraft.network.chat;

public final class Component {
    private final String json;

    private Component(String json) { this.json = json; }

    @Override
    public boolean equals(Object o) { return o instanceof Component c && json.equals(c.json); }

    @Override
    public int hashCode() { return json.hashCode(); }

    public static final class Serializer {
        private Serializer() {
        }

        public static Component fromJson(String json) { return new Component(json); }

        public static String toJson(Component component) { return component.json; }
    }
}
