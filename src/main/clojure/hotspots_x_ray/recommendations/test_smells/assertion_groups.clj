;; Assertion-group test smells. rules.clj requires this namespace but calls none of its members yet.
(ns hotspots-x-ray.recommendations.test-smells.assertion-groups)
