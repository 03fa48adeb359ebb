package gamesdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenririx.play.ranking.RankingTagItem

/** The ranking tags; null when they could not be loaded. */
class RankingViewModel : ViewModel() {
    private val repository = GameRepository()

    val tags = MutableLiveData<List<RankingTagItem>?>()

    fun loadTags() {
        repository.loadRankingTags { tags.value = it }
    }

    override fun onCleared() {
        repository.cancelRequests()
    }
}
