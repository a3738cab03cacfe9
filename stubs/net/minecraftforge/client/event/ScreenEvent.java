package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge 52 (not Forge itself): the screen events that the stand-in client posts. */
public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static final class Init {
        /** Posted after a screen was laid out; listeners added here become the screen's widgets. */
        public static final class Post extends ScreenEvent {
            public Post(Screen screen) {
                super(screen);
            }

            public void addListener(AbstractWidget listener) {
                getScreen().addRenderableWidget(listener);
            }
        }
    }

    public static final class Render {
        /** Posted after a screen was drawn. */
        public static final class Post extends ScreenEvent {
            private final GuiGraphics guiGraphics;

            public Post(Screen screen, GuiGraphics guiGraphics) {
                super(screen);
                this.guiGraphics = guiGraphics;
            }

            public GuiGraphics getGuiGraphics() {
                return guiGraphics;
            }
        }
    }

    public static final class MouseButtonPressed {
        /** Posted before the screen handles a mouse press; cancelling it keeps the press from the screen. */
        public static final class Pre extends ScreenEvent {
            private final int button;

            public Pre(Screen screen, int button) {
                super(screen);
                this.button = button;
            }

            public int getButton() {
                return button;
            }
        }
    }

    public static final class KeyPressed {
        /** Posted before the screen handles a key press; cancelling it keeps the key from the screen. */
        public static final class Pre extends ScreenEvent {
            private final int keyCode;
            private final int scanCode;

            public Pre(Screen screen, int keyCode, int scanCode) {
                super(screen);
                this.keyCode = keyCode;
                this.scanCode = scanCode;
            }

            public int getKeyCode() {
                return keyCode;
            }

            public int getScanCode() {
                return scanCode;
            }
        }
    }
}
