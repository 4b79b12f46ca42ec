package flowparams

import serviceinfo.ServiceInfo

/** What a flow router is asked to show a flow with: the service it reads from (null: the default one). */
class FlowParams(val serviceInfo: ServiceInfo?)
