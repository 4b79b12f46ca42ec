package account

import app.web.BaseFragment2

class EmptyFragment : BaseFragment2()
