// Stand-in for libGDX's InputMultiplexer (engine/renderer not rebuilt).
package com.badlogic.gdx;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class InputMultiplexer implements InputProcessor {
	private final List<InputProcessor> processors = new ArrayList<>();

	public void addProcessor(InputProcessor processor) { processors.add(processor); }
	public List<InputProcessor> getProcessors() { return processors; }

	private boolean send(Predicate<InputProcessor> event) {
		for (InputProcessor processor : new ArrayList<>(processors))
			if (event.test(processor))
				return true;
		return false;
	}

	public boolean keyDown(int keycode) { return send(p -> p.keyDown(keycode)); }
	public boolean keyUp(int keycode) { return send(p -> p.keyUp(keycode)); }
	public boolean keyTyped(char character) { return send(p -> p.keyTyped(character)); }
	public boolean touchDown(int x, int y, int pointer, int button) { return send(p -> p.touchDown(x, y, pointer, button)); }
	public boolean touchUp(int x, int y, int pointer, int button) { return send(p -> p.touchUp(x, y, pointer, button)); }
	public boolean touchDragged(int x, int y, int pointer) { return send(p -> p.touchDragged(x, y, pointer)); }
	public boolean mouseMoved(int x, int y) { return send(p -> p.mouseMoved(x, y)); }
	public boolean scrolled(int amount) { return send(p -> p.scrolled(amount)); }
}
