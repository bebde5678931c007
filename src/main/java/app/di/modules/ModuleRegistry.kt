/*
 * Builds a Koin dependency graph from two modules. One holds a single Recipe and three singletons
 * built on it; the other holds three view-model factories, each pulling one of those singletons.
 * Every definition is a hand-made BeanDefinition whose provider lambda resolves its dependency
 * from the Scope by class. The factory module can only resolve its dependencies with the single
 * module loaded beside it, which is why modules returns both.
 */
package app.di.modules

import data.remote.repository.FeedbackRepository
import app.core.recipes.RecipeSource
import app.core.recipes.Step
import app.core.recipes.model.Recipe
import com.app.feedback.FeedbackSource
import com.app.feedback.FeedbackStore
import com.client.feedback.FeedbackViewModel
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ModuleRegistry {
    val singleProvider: Module
    val factoryProvider: Module

    /**
     * A new list is built on each read. Listing the factories first is harmless, because
     * dependencies are looked up only when a provider lambda runs, not while modules load.
     */
    val modules: List<Module>
        get() = listOf(factoryProvider, singleProvider)

    /**
     * The init blocks run in declaration order, so singleProvider is set first. Each val has no
     * initializer and must be assigned exactly once here.
     */
    init {
        // The two false flags make the module neither created at start nor allowed to override
        // existing definitions.
        singleProvider = module(false, false, SingleBindings)
    }

    init {
        factoryProvider = module(false, false, FactoryBindings)
    }

    // Declares the shared singletons
    object SingleBindings : (Module) -> Unit {
        override fun invoke(module: Module) {
            run {
                // Recipe is the root of the graph: FeedbackRepository, Step and RecipeSource all
                // resolve this one instance, so they share the same Recipe state.
                val ProviderLambda: (Scope, DefinitionParameters) -> Recipe = { it : Scope, _ : DefinitionParameters -> Recipe() }
                // Both nulls leave the definition unnamed and unscoped, so it is found purely by
                // the Recipe type.
                val definition = BeanDefinition<Recipe>(null, null, Recipe::class)
                definition.definition = ProviderLambda
                // Kind.Single runs ProviderLambda once and returns the cached Recipe on every
                // later get.
                definition.kind = Kind.Single
                module.declareDefinition(definition, Options(false, false))
            }

            run {
                // With a null qualifier and null parameters, get resolves Recipe by type alone. If
                // no Recipe definition is loaded, Koin throws when FeedbackRepository is first
                // requested.
                val ProviderLambda: (Scope, DefinitionParameters) -> FeedbackRepository = { it : Scope, _ : DefinitionParameters ->
                    FeedbackRepository(it.get(Recipe::class, null, null))
                }
                val definition = BeanDefinition<FeedbackRepository>(null, null, FeedbackRepository::class)
                definition.definition = ProviderLambda
                definition.kind = Kind.Single
                module.declareDefinition(definition, Options(false, false))
            }

            run {
                val ProviderLambda: (Scope, DefinitionParameters) -> Step = { it : Scope, _ : DefinitionParameters ->
                    Step(it.get(Recipe::class, null, null))
                }
                val definition = BeanDefinition<Step>(null, null, Step::class)
                definition.definition = ProviderLambda
                definition.kind = Kind.Single
                module.declareDefinition(definition, Options(false, false))
            }

            run {
                val ProviderLambda: (Scope, DefinitionParameters) -> RecipeSource = { it : Scope, _ : DefinitionParameters ->
                    RecipeSource(it.get(Recipe::class, null, null))
                }
                val definition = BeanDefinition<RecipeSource>(null, null, RecipeSource::class)
                definition.definition = ProviderLambda
                definition.kind = Kind.Single
                module.declareDefinition(definition, Options(false, false))
            }
        }
    }

    // Declares the view models, each created anew on request
    object FactoryBindings : (Module) -> Unit {
        override fun invoke(module: Module) {
            run {
                val ProviderLambda: (Scope, DefinitionParameters) -> FeedbackViewModel = { it : Scope, _ : DefinitionParameters ->
                    FeedbackViewModel(it.get(FeedbackRepository::class, null, null))
                }
                val definition = BeanDefinition<FeedbackViewModel>(null, null, FeedbackViewModel::class)
                definition.definition = ProviderLambda
                // Kind.Factory runs the lambda on every lookup, so each screen gets a new
                // FeedbackViewModel while the FeedbackRepository it receives is the shared single.
                definition.kind = Kind.Factory
                module.declareDefinition(definition, Options(false, false))
                // This marks the definition so that the AndroidX viewModel lookup will serve it.
                definition.setIsViewModel()
            }

            run {
                // Every FeedbackSource receives the same Step single, and through it the shared
                // Recipe.
                val ProviderLambda: (Scope, DefinitionParameters) -> FeedbackSource = { it : Scope, _ : DefinitionParameters ->
                    FeedbackSource(it.get(Step::class, null, null))
                }
                val definition = BeanDefinition<FeedbackSource>(null, null, FeedbackSource::class)
                definition.definition = ProviderLambda
                definition.kind = Kind.Factory
                module.declareDefinition(definition, Options(false, false))
                definition.setIsViewModel()
            }

            run {
                // A new FeedbackStore is built per request, while the RecipeSource it wraps is
                // reused.
                val ProviderLambda: (Scope, DefinitionParameters) -> FeedbackStore = { it : Scope, _ : DefinitionParameters ->
                    FeedbackStore(it.get(RecipeSource::class, null, null))
                }
                val definition = BeanDefinition<FeedbackStore>(null, null, FeedbackStore::class)
                definition.definition = ProviderLambda
                definition.kind = Kind.Factory
                module.declareDefinition(definition, Options(false, false))
                definition.setIsViewModel()
            }
        }
    }
}
