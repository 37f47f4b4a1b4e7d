package com.telravel.ephemeral;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads rigid bodies made with the Physics Body Editor and attaches their shapes to Box2D bodies.
 * The file's coordinates are normalised to a body width of 1 and scaled when attached.
 */
public class BodyEditorLoader {
	private final JsonValue rigidBodies;

	public BodyEditorLoader(FileHandle file) {
		rigidBodies = new JsonReader().parse(file).get("rigidBodies");
	}

	/**
	 * Creates one fixture per polygon and circle of the named rigid body on the given body, with
	 * the fixture definition's density, friction, restitution and filter. Shapes are scaled by
	 * scale and moved so that the rigid body's origin lies at the body's position.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		JsonValue rigidBody = null;
		for (JsonValue rb = rigidBodies.child; rb != null; rb = rb.next) {
			if (name.equals(rb.getString("name"))) {
				rigidBody = rb;
			}
		}
		if (rigidBody == null) {
			throw new IllegalArgumentException("Name '" + name + "' was not found.");
		}

		JsonValue origin = rigidBody.get("origin");
		Vector2 originScaled = new Vector2(origin.getFloat("x"), origin.getFloat("y")).scl(scale);

		for (JsonValue polygon = rigidBody.get("polygons").child; polygon != null; polygon = polygon.next) {
			Vector2[] vertices = new Vector2[polygon.size];
			int i = 0;
			for (JsonValue v = polygon.child; v != null; v = v.next) {
				vertices[i++] = new Vector2(v.getFloat("x"), v.getFloat("y")).scl(scale).sub(originScaled);
			}
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			fd.shape = shape;
			body.createFixture(fd);
			shape.dispose();
		}

		for (JsonValue circle = rigidBody.get("circles").child; circle != null; circle = circle.next) {
			CircleShape shape = new CircleShape();
			shape.setPosition(new Vector2(circle.getFloat("cx"), circle.getFloat("cy")).scl(scale).sub(originScaled));
			shape.setRadius(circle.getFloat("r") * scale);
			fd.shape = shape;
			body.createFixture(fd);
			shape.dispose();
		}
	}
}
