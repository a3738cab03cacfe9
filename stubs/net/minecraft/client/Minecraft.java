package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Stand-in for the Minecraft 1.21.1 client with Forge 52's hooks (not the game): one player, the open screen,
 * and the entry points through which the game passes frames, mouse, keys, ticks and logout on to screens and mods.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public Player player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    /** The GUI-scaled window size that screens are laid out in. */
    public int guiWidth = 480;
    public int guiHeight = 270;
    /** Whether a shift key is held. */
    public boolean shiftDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Player login() {
        player = new Player();
        gameMode = new MultiPlayerGameMode();
        return player;
    }

    public void disconnect() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        setScreen(null);
        player = null;
        gameMode = null;
    }

    /** A container screen's menu becomes the player's open menu; any other screen gives back the inventory menu. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (player != null) {
            player.containerMenu = screen instanceof AbstractContainerScreen<?> containerScreen
                    ? containerScreen.getMenu()
                    : player.inventoryMenu;
        }
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
        }
    }

    /** Draws a frame with the mouse at the given position and returns what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            screen.mouseMoved(mouseX, mouseY);
            screen.render(graphics, mouseX, mouseY, 0);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        }
        return graphics;
    }

    public void pressMouse(double mouseX, double mouseY, int button) {
        if (screen == null) {
            return;
        }
        screen.mouseMoved(mouseX, mouseY);
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, button))) {
            screen.mouseClicked(mouseX, mouseY, button);
        }
    }

    /** A key press with the mouse where it last was. */
    public void pressKey(int keyCode) {
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0))) {
            screen.keyPressed(keyCode, 0, 0);
        }
    }

    /** Types text: each character's key is pressed, then the character is typed. */
    public void typeText(String text) {
        for (char character : text.toCharArray()) {
            pressKey(Character.toUpperCase(character));
            if (screen != null) {
                screen.charTyped(character, 0);
            }
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
