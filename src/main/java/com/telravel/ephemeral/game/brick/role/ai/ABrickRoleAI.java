/*
 * Common base type for brick role AIs; it adds nothing to AEntityAI.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.telravel.ephemeral.common.AEntityAI;

public abstract class ABrickRoleAI extends AEntityAI {

}
