/*
 * Two holders, each keeping the one Recipe it was built with.
 */
package app.core.recipes

import app.core.recipes.model.Recipe

class Step(val recipe: Recipe)

class RecipeSource(val recipe: Recipe)
