// Stand-in for Paper: a firework effect and its builder.
package org.bukkit;

public final class FireworkEffect {
    public enum Type { BALL_LARGE }

    private final String description;

    private FireworkEffect(String description) { this.description = description; }
    public static Builder builder() { return new Builder(); }
    public String toString() { return description; }

    public static final class Builder {
        private String description = "";

        public Builder with(Type type) { description += type; return this; }
        public Builder withColor(Color color) { description += " " + color; return this; }
        public Builder withFlicker() { description += " flicker"; return this; }
        public Builder withTrail() { description += " trail"; return this; }
        /**
         * Builds even with no colour, where Bukkit's builder throws.
         */
        public FireworkEffect build() { return new FireworkEffect(description); }
    }
}
