package app.issues.ui

import androidx.lifecycle.ViewModel
import app.catalog.TrialEligibilityService
import app.issues.repository.IssueAccessRepository
import app.issues.repository.IssueRepository

/** The issues of a publication with what the account may open of each; the app graph injects its sources. */
class IssueListViewModel : ViewModel() {
    lateinit var trialEligibilityService: TrialEligibilityService
    lateinit var issueAccessRepository: IssueAccessRepository
    lateinit var issueRepository: IssueRepository
}
