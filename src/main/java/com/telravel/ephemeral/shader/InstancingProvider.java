/*
 * Merges many instances of the same brick, ball or band model into one draw per batch. The
 * constructor reads the GPU vertex uniform limit and then builds a static mesh for each of the 16
 * batch indices. Each mesh holds count copies of the model, and every vertex is tagged with its
 * copy number. Each frame, getRenderables walks the screen's instanced model instances and groups
 * those that have a batch index into pooled renderables that draw the first n copies. A new
 * renderable starts whenever one reaches its batch's count. MAX_COUNT and the size limits are
 * static, so every provider shares them.
 */
package com.telravel.ephemeral.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Pool;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.game.GameScreen;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class InstancingProvider implements RenderableProvider {
	public static final boolean INSTANCING_ENABLED = true;
	
	public static final int BATCH_COUNT = 16;

	public static final int BATCH_BRICK_REGULAR_1 = 0;
	public static final int BATCH_BRICK_REGULAR_2 = 1;
	public static final int BATCH_BRICK_REGULAR_3 = 2;
	public static final int BATCH_BRICK_REGULAR_4 = 3;
	public static final int BATCH_BRICK_REGULAR_5 = 4;
	public static final int BATCH_BRICK_DRIVE = 5;
	public static final int BATCH_BRICK_ENHANCER = 6;
	public static final int BATCH_BRICK_CREATOR = 7;
	public static final int BATCH_BRICK_DURABILITY = 8;
	public static final int BATCH_BRICK_LAUNCHER = 9;
	public static final int BATCH_BRICK_REBOUNDER = 10;
	public static final int BATCH_BRICK_KILLING_SHOT = 11;
	public static final int BATCH_BRICK_NEUTRALISATION_SHOT = 12;
	public static final int BATCH_PROTECTION_BANDS = 13;
	public static final int BATCH_BALLS_ENLARGED = 14;
	public static final int BATCH_BRICK_ENHANCER_AURA = 15;
	
	public static final int BATCH_NONE = -1;

	private static int maxVertexUniforms;
	private static int maxFragmentUniforms;
	/**
	 * Instances per batch that the vertex uniforms allow; it is set in the constructor and caps
	 * every batch through getCount.
	 */
	private static int maxBatchSizeUniforms;
	/**
	 * Largest count of any batch built so far; it only ever grows, because createBatchMesh takes
	 * the max.
	 */
	private static int maxBatchSizeTotal;
	
	/**
	 * Per-batch instance limit. -1 means no preset limit, and createBatchMesh then replaces it
	 * with what 16-bit indices allow.
	 */
	private static final int[] MAX_COUNT = new int[BATCH_COUNT];
	
	/**
	 * Per batch: the built mesh, the renderable being filled this frame, and how many instances
	 * that renderable holds. The last two are emptied again at the end of getRenderables.
	 */
	private Mesh[] batchMeshes = new Mesh[BATCH_COUNT];
	private Renderable[] renderables = new Renderable[BATCH_COUNT];
	private int[] batchCounters = new int[BATCH_COUNT];
	
	private GameScreen screen;
	
	public InstancingProvider(GameScreen screen){
		// get max uniforms
		IntBuffer buffer = BufferUtils.newIntBuffer(BATCH_COUNT);

		Gdx.gl.glGetIntegerv(GL20.GL_MAX_VERTEX_UNIFORM_VECTORS, buffer);
		// get() reads position 0, where glGetIntegerv wrote the single queried value.
		maxVertexUniforms = buffer.get();
		Gdx.app.log("max vertex uniforms", String.valueOf(maxVertexUniforms));

		((Buffer) buffer).clear();
		Gdx.gl.glGetIntegerv(GL20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, buffer);
		maxFragmentUniforms = buffer.get();
		Gdx.app.log("max fragment uniforms", String.valueOf(maxFragmentUniforms));
		
		// calculate max batch size from uniforms (28 reserved for the other uniforms, 7 per instance)
		maxBatchSizeUniforms = (int)Math.floor((maxVertexUniforms - 28f) / 7f);
		
		// The screen must be set before the createBatchMesh calls below, which load models through
		// its asset manager.
		this.screen = screen;
		
		// MAX_COUNT is static and reset here before createBatchMesh narrows it, so limits lowered
		// by an earlier provider do not carry over. The value -1 leaves the regular bricks limited
		// only by index range and uniforms.
		MAX_COUNT[BATCH_BRICK_REGULAR_1] = BATCH_NONE;
		MAX_COUNT[BATCH_BRICK_REGULAR_2] = BATCH_NONE;
		MAX_COUNT[BATCH_BRICK_REGULAR_3] = BATCH_NONE;
		MAX_COUNT[BATCH_BRICK_REGULAR_4] = BATCH_NONE;
		MAX_COUNT[BATCH_BRICK_REGULAR_5] = BATCH_NONE;
		MAX_COUNT[BATCH_BRICK_DRIVE] = 40;
		MAX_COUNT[BATCH_BRICK_ENHANCER] = 40;
		MAX_COUNT[BATCH_BRICK_CREATOR] = 40;
		MAX_COUNT[BATCH_BRICK_DURABILITY] = 40;
		MAX_COUNT[BATCH_BRICK_LAUNCHER] = 40;
		MAX_COUNT[BATCH_BRICK_REBOUNDER] = 40;
		MAX_COUNT[BATCH_BRICK_KILLING_SHOT] = 40;
		MAX_COUNT[BATCH_BRICK_NEUTRALISATION_SHOT] = 40;
		MAX_COUNT[BATCH_PROTECTION_BANDS] = 3;
		MAX_COUNT[BATCH_BALLS_ENLARGED] = 3;
		MAX_COUNT[BATCH_BRICK_ENHANCER_AURA] = 40;
		
		// Every batch index from 0 to 15 gets a mesh here, so getCount never sees the -1 marker
		// during rendering. Each named model must already be loaded in the asset manager.
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_REBOUNDER, BATCH_BRICK_REBOUNDER);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_CREATOR, BATCH_BRICK_CREATOR);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_DRIVE, BATCH_BRICK_DRIVE);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_DURABILITY, BATCH_BRICK_DURABILITY);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_ENHANCER, BATCH_BRICK_ENHANCER);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_KILLING, BATCH_BRICK_KILLING_SHOT);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_NEUTRALISATION, BATCH_BRICK_NEUTRALISATION_SHOT);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_LAUNCHER, BATCH_BRICK_LAUNCHER);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_REGULAR_1, BATCH_BRICK_REGULAR_1);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_REGULAR_2, BATCH_BRICK_REGULAR_2);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_REGULAR_3, BATCH_BRICK_REGULAR_3);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_REGULAR_4, BATCH_BRICK_REGULAR_4);
		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_REGULAR_5, BATCH_BRICK_REGULAR_5);
		
		createBatchMesh(EphemeralGame.ASSET_MODEL_BALL_ENLARGED, BATCH_BALLS_ENLARGED);

		createBatchMesh(EphemeralGame.ASSET_MODEL_PROTECTION_BAND, BATCH_PROTECTION_BANDS);

		createBatchMesh(EphemeralGame.ASSET_MODEL_BRICK_ENHANCER_AURA, BATCH_BRICK_ENHANCER_AURA);
		
		Gdx.app.log("max batches", String.valueOf(maxBatchSizeUniforms));
	}
	
	public static int getMaxBatchSizeTotal(){
		return maxBatchSizeTotal;
	}
	
	/**
	 * Effective instances per batch: the smaller of the per-batch limit and the uniform limit. For
	 * example, 256 vertex uniform vectors give floor((256 − 28) / 7) = 32. A special brick capped
	 * at 40 whose 24-vertex model allows 1365 copies then gets a count of 32.
	 */
	private int getCount(int batch) {
		return Math.min(MAX_COUNT[batch], maxBatchSizeUniforms);
	}

	/**
	 * Builds the batch mesh by repeating the first mesh part of the model's first node count
	 * times. The source vertices are read as 8 floats each (position, normal and one texture
	 * coordinate set), and the copy number is prepended as a ninth float to match attribs.
	 */
	private void createBatchMesh(String modelName, int batch) {
		// get model
		final Model model = screen.game.assetManager.get(modelName, Model.class);
		final Mesh modelMesh = model.meshes.first();
		final MeshPart modelPart = model.nodes.first().parts.first().meshPart;

		// prepare attributes (added an instance id)
		final VertexAttributes attribs = new VertexAttributes(new VertexAttribute(512, 1, "a_instance"), VertexAttribute.Position(), VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
		
		// vertex_size is the source stride. instance_vertex_size adds the instance id float.
		int vertex_size = 8;
		int instance_vertex_size = 9;
		
		// limit batch size since short indices only allow 32k vertices max
		final int maxCount = (int)Math.floor(Short.MAX_VALUE / modelMesh.getNumVertices());
		// Integer division already floors: a 24-vertex model allows 32767 / 24 = 1365 copies. This
		// keeps every index below 32767, so the short casts below cannot wrap.
		if (MAX_COUNT[batch] == BATCH_NONE) {
			MAX_COUNT[batch] = maxCount;
		} else {
			MAX_COUNT[batch] = Math.min(MAX_COUNT[batch], maxCount);
		}

		// The uniform limit is applied only after the index limit is stored, so MAX_COUNT keeps
		// the index-range bound, not the final count.
		final int count = getCount(batch);
		maxBatchSizeTotal = Math.max(maxBatchSizeTotal, count);

		// generate mesh
		batchMeshes[batch] = new Mesh(true, modelMesh.getNumVertices() * count, modelPart.size * count, attribs);

		// vertices
		int vertices_size = modelMesh.getNumVertices() * vertex_size;
		int verticesInstance_size = modelMesh.getNumVertices() * instance_vertex_size;

		float[] vertices = new float[vertices_size];
		// Fills the array with the whole source vertex buffer; the loop below then takes one
		// 8-float stride per vertex.
		modelMesh.getVertices(vertices);

		float[] verticesInstance = new float[verticesInstance_size * count];
		// instance_count walks the source floats and restarts for each copy, instance_it walks the
		// output, and instance_num is the copy number written in front of every vertex of that
		// copy.
		int instance_count = 0, instance_it = 0, instance_num = 0;
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < modelMesh.getNumVertices(); j++) {
				verticesInstance[instance_it++] = instance_num;

				verticesInstance[instance_it++] = vertices[instance_count++];
				verticesInstance[instance_it++] = vertices[instance_count++];
				verticesInstance[instance_it++] = vertices[instance_count++];

				verticesInstance[instance_it++] = vertices[instance_count++];
				verticesInstance[instance_it++] = vertices[instance_count++];
				verticesInstance[instance_it++] = vertices[instance_count++];

				verticesInstance[instance_it++] = vertices[instance_count++];
				verticesInstance[instance_it++] = vertices[instance_count++];
			}

			instance_count = 0;
			instance_num++;
		}

		batchMeshes[batch].setVertices(verticesInstance);

		// indices
		final short[] indices = new short[modelPart.size];
		// Fills the array from the mesh's first index, so the part is read as starting at index 0.
		modelMesh.getIndices(indices);

		final short[] indicesInstance = new short[modelPart.size * count];
		instance_count = instance_it = instance_num = 0;

		// Copy i's indices are shifted by i × vertices per copy so they point at that copy's
		// vertices. For example, index 5 of copy 2 in a 24-vertex model becomes 53.
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < modelPart.size; j++) {
				indicesInstance[instance_it++] = (short)(indices[j] + instance_count);
			}

			instance_count += modelMesh.getNumVertices();
		}

		batchMeshes[batch].setIndices(indicesInstance);
	}

	/**
	 * Instances are grouped in the order of screen.lightsInstancedModelInstances. With a count of
	 * 32 and 70 instances of one batch, three renderables are emitted, holding 32, 32 and 6
	 * instances. Instances whose batch is -1 are skipped.
	 */
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		NodePart nodePart;
		EphemeralRenderableExtras extras;

		// for each instance
		for (EphemeralModelInstance next : screen.lightsInstancedModelInstances) {
			// Every instance in this list needs an EphemeralRenderableExtras as userData, or this
			// cast throws.
			extras = (EphemeralRenderableExtras)next.userData;
			
			// if the instance belongs to a batch
			if (extras.batch != BATCH_NONE) {
				// get model node part
				nodePart = next.nodes.first().parts.first();

				// if maximum batch size was reached
				if (batchCounters[extras.batch] >= getCount(extras.batch)) {
					// add last renderable
					renderables.add(this.renderables[extras.batch]);

					// reset counter and renderable
					batchCounters[extras.batch] = 0;
					// Clearing the slot lets the check below start a fresh renderable for the
					// current instance.
					this.renderables[extras.batch] = null;
				}

				// if it's the first instance of the mesh
				if (batchCounters[extras.batch] == 0) {
					// create new renderable for this mesh
					this.renderables[extras.batch] = pool.obtain();

					// initialize from model instance
					this.renderables[extras.batch].material = nodePart.material;
					// With offset 0 and a growing size, the renderable draws the first n copies of
					// the batch mesh, one per added instance.
					this.renderables[extras.batch].meshPart.mesh = batchMeshes[extras.batch];
					this.renderables[extras.batch].meshPart.offset = 0;
					this.renderables[extras.batch].meshPart.primitiveType = nodePart.meshPart.primitiveType;
					this.renderables[extras.batch].bones = nodePart.bones;
					// The first instance's extras become the renderable's userData and collect the
					// renderers of every instance merged into it.
					this.renderables[extras.batch].userData = extras;

					// hack as we don't know how many will be added
					this.renderables[extras.batch].meshPart.size = 0;

					// set world transform
					if (nodePart.bones == null) {
						// Only the first instance's node transform is used for the whole
						// renderable.
						this.renderables[extras.batch].worldTransform.idt().mul(next.nodes.first().globalTransform);
					} else {
						// With bones, the world transform stays the identity.
						this.renderables[extras.batch].worldTransform.idt();
					}

					// clear instance renderer events from old instances
					// (needed as only the renderable userdata is preserved but not the instances that got added)
					extras.instanceRenderers.clear();
				}

				// increase vertex count
				this.renderables[extras.batch].meshPart.size += next.nodes.first().parts.first().meshPart.size;

				// instance renderer
				((EphemeralRenderableExtras)this.renderables[extras.batch].userData).instanceRenderers.add(extras.modelInstance.renderer);

				// increase instance count
				batchCounters[extras.batch]++;
			}
		}

		// add last renderables
		for (int i = 0; i < this.renderables.length; i++) {
			// Emits every partly filled renderable and resets its counter, so the next call starts
			// with empty batches.
			if (batchCounters[i] > 0) {
				renderables.add(this.renderables[i]);

				// reset counter and renderable
				batchCounters[i] = 0;
				this.renderables[i] = null;
			}
		}
	}

	/**
	 * Releases the batch meshes; the provider is not used afterwards.
	 */
	public void dispose() {
		for (Mesh mesh : batchMeshes) {
			if (mesh != null) {
				mesh.dispose();
			}
		}
	}
}
