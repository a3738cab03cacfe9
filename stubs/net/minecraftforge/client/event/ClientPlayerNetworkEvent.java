package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge 52 (not Forge itself): the client's connection events. */
public class ClientPlayerNetworkEvent extends Event {
    /** Posted when the player leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
