/*
 * Two ViewModels, each holding only the recipe-layer object it is built with.
 */
package com.app.feedback

import androidx.lifecycle.ViewModel
import app.core.recipes.RecipeSource
import app.core.recipes.Step

class FeedbackSource(val step: Step) : ViewModel()

class FeedbackStore(val recipeSource: RecipeSource) : ViewModel()
