// Stand-in for Minecraft (not the real class): a scoreboard team, known by its name.
package net.minecraft.world.scores;

public class Team {
    private final String name;

    public Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
