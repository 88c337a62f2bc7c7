;; Query-parameter schemas (malli form) of the quality routes.
(ns ixravan.features.api-reborn.schemas.quality
  (:require [ixravan.features.api-reborn.schemas.query-params :as query-params]))

;; Builds a single malli :map. First come the page entries, then the from/to entries (rest drops
;; the second schema's :map tag), then optional type, name and sort.
(def trend-query-params
  (-> query-params/query-page-params
      (into (rest query-params/query-time-series-params))
      (conj [:type {:optional true :description "Analytical unit type."} [:enum "team" "component"]]
            [:name {:optional true :description "Analytical unit name."} :string]
            [:sort {:optional true :description "property or property:asc / property:desc"} :string])))

;; baseline and target are required doubles; initialUnplannedWorkPct may be omitted.
(def engineering-outcomes-query-params
  [:map
   [:baseline :double]
   [:target :double]
   [:initialUnplannedWorkPct {:optional true} :double]])
